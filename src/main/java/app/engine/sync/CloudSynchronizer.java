package app.engine.sync;

import app.core.repository.DocumentRepository;

import com.hw.cookie.ebookreader.model.BookInfos;

/** Keeps books, and tells the cloud what changed in them. */
public interface CloudSynchronizer extends DocumentRepository<BookInfos> {
}

/*
 * Stores books through the library's DAOs and flags changed cloud books through its own
 * CloudFileHandlerImpl built on the same library. update writes the book row, then its metadata,
 * then the publisher as a separate metadata value; updateDocument saves first and then marks the
 * book changed, which only affects books in SYNC state. Sync state reads, deletes and archiving go
 * straight to the book DAO.
 */
package app.engine.sync;

import app.engine.cloud.CloudFileHandlerImpl;
import app.library.task.LibDataManager;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;

import java.util.Collection;

/** Keeps books in the database, marking changed cloud books for the next sync. */
public class CloudSynchronizerImpl implements CloudSynchronizer {
    public final LibDataManager library;
    public final CloudFileHandlerImpl fileHandler;

    public CloudSynchronizerImpl(LibDataManager library) {
        this.library = library;
        this.fileHandler = new CloudFileHandlerImpl(library);
    }

    @Override
    public void update(BookInfos book) {
        library.bookDao.update(book);
        library.saveBookMetadata(book);
        library.bookMetadataDao.setValue(book.id, TypeMetadata.PUBLISHER.id, book.getPublisher());
    }

    public void updateDocument(BookInfos book) {
        update(book);
        fileHandler.markChanged(book);
    }

    @Override
    public SynchroState getSynchroState(BookInfos book) {
        return library.bookDao.getSynchroState(book);
    }

    @Override
    public void delete(BookInfos book, boolean withFiles) {
        library.bookDao.delete(book, withFiles);
    }

    @Override
    public void archive(Collection<BookInfos> books) {
        library.bookDao.archive(books);
    }
}

package app.core.repository;

import com.hw.cookie.synchro.model.SynchroState;

import java.util.Collection;

/** Where documents of one kind are kept: rows and, for books, files. */
public interface DocumentRepository<T> {
    /**
     * withFiles also removes the document's files, where it has any.
     */
    void delete(T document, boolean withFiles);

    void archive(Collection<T> documents);

    void update(T document);

    SynchroState getSynchroState(T document);
}

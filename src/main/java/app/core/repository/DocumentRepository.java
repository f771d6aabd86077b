package app.core.repository;

import com.hw.cookie.synchro.model.SynchroState;

import java.util.Collection;

/**
 * Where documents of one kind are kept: their rows and, for books, their files.
 */
public interface DocumentRepository<T> {

    /** Removes the document from the library; its file too when withFiles is set. */
    void delete(T document, boolean withFiles);

    /** Keeps the documents on the cloud only: they leave the device but stay listed. */
    void archive(Collection<T> documents);

    /** Saves the document's row as edited. */
    void update(T document);

    /** Where the document is with respect to the cloud, as the library keeps it. */
    SynchroState getSynchroState(T document);
}

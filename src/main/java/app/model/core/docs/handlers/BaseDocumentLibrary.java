package app.model.core.docs.handlers;

import java.util.List;

/**
 * A document library that loads its documents and keeps changes made to one.
 */
public interface BaseDocumentLibrary<T> extends DocumentLibrary<T> {

    /** Loads every document again from the library database. */
    List<T> getAll();

    /** Keeps the document's changed metadata. */
    void update(T document);
}

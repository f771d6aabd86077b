package app.model.core.docs.handlers;

import java.util.List;

/** A document library that loads its documents and keeps changes to one. */
public interface BaseDocumentLibrary<T> extends DocumentLibrary<T> {
    List<T> getAll();

    /**
     * Writes one document's changes back; getAll loads every document.
     */
    void update(T document);
}

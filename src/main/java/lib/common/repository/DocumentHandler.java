/*
 * Declares, for documents of type T, how user collections are managed and filled, how their
 * members' ids are read back as a set, and how a single Metadata value is applied to a document.
 */
package lib.common.repository;

import app.model.core.docs.collections.DocumentCollection;
import lib.common.metadata.Metadata;

import java.util.Set;

/** The user's document collections: content and changes. */
public interface DocumentHandler<T> {
    DocumentCollection createCollection(String name);

    void renameCollection(DocumentCollection collection, String name);

    void deleteCollection(DocumentCollection collection);

    void addToCollection(DocumentCollection collection, T document);

    void removeFromCollection(DocumentCollection collection, T document);

    Set<Integer> getItemIds(DocumentCollection collection);

    void applyMetadata(Metadata metadata, T document);
}

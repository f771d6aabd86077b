/*
 * Keeps collections for one document kind in SQL tables. The collection table holds names, and
 * collection_item links a collection to item ids tagged with this holder's synchro type. That tag
 * lets several document kinds share the tables without mixing.
 */
package app.docs.core.collection.store;

import app.model.core.docs.collections.DocumentCollection;
import app.core.function.DocumentConverter;
import lib.common.metadata.Metadata;
import lib.db.Database;

import com.hw.cookie.synchro.model.SynchroType;

import lib.common.document.Document;

import java.util.HashSet;
import java.util.Set;

/** One document kind's collections, in the collection tables. */
public class StoreHolder<T extends Document> implements DocumentConverter<T> {
    public final Database database;
    public final SynchroType itemType;

    public StoreHolder(Database database, SynchroType itemType) {
        this.database = database;
        this.itemType = itemType;
    }

    @Override
    public DocumentCollection createCollection(String name) {
        // The row id returned by the insert becomes the new collection's id.
        long id = database.insert("collection", "INSERT INTO collection (name) VALUES (?1)", new Object[]{name});
        return new DocumentCollection(id, name);
    }

    @Override
    public void renameCollection(DocumentCollection collection, String name) {
        database.update("collection", "UPDATE collection SET name = ?1 WHERE id = ?2", new Object[]{name, collection.id});
        // The in-memory name changes only after the update call returns, which keeps the object in
        // step with the row.
        collection.name = name;
    }

    @Override
    public void deleteCollection(DocumentCollection collection) {
        // Membership rows are deleted first, so none is left pointing at the removed collection.
        database.update("collection_item", "DELETE FROM collection_item WHERE collection_id = ?1", new Object[]{collection.id});
        database.update("collection", "DELETE FROM collection WHERE id = ?1", new Object[]{collection.id});
    }

    @Override
    public void addToCollection(DocumentCollection collection, T document) {
        // INSERT OR IGNORE skips a row that conflicts with a table constraint instead of failing,
        // so re-adding a document can be a no-op.
        database.insert("collection_item", "INSERT OR IGNORE INTO collection_item (collection_id, item_id, item_type) VALUES (?1, ?2, ?3)",
                new Object[]{collection.id, document.id, itemType.id});
    }

    @Override
    public void removeFromCollection(DocumentCollection collection, T document) {
        database.update("collection_item", "DELETE FROM collection_item WHERE collection_id = ?1 AND item_id = ?2 AND item_type = ?3",
                new Object[]{collection.id, document.id, itemType.id});
    }

    @Override
    public Set<Integer> getItemIds(DocumentCollection collection) {
        // Returns only ids of this holder's type, and the set drops any repeats.
        return new HashSet<>(database.query("SELECT item_id FROM collection_item WHERE collection_id = ?1 AND item_type = ?2",
                c -> c.getInt(0), new Object[]{collection.id, itemType.id}));
    }

    @Override
    public void applyMetadata(Metadata metadata, T document) {
        document.setMetadata(metadata.type, metadata.value);
    }
}

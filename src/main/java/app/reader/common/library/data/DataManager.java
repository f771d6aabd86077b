/*
 * Reads the user's collections from the database as id and name pairs ordered by name, building
 * one DocumentCollection per row, with no query parameters.
 */
package app.reader.common.library.data;

import app.model.core.docs.collections.DocumentCollection;
import lib.db.Database;

import java.util.List;

/** Reads the filter panel's library data: the user's collections. */
public class DataManager {
    public final Database database;

    public DataManager(Database database) {
        this.database = database;
    }

    public List<DocumentCollection> getCollections() {
        return database.query("SELECT id, name FROM collection ORDER BY name", c -> new DocumentCollection(c.getLong(0), c.getString(1)),
                new Object[0]);
    }
}

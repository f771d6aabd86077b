/*
 * Stores import folder paths in the folder table. findPaths lists them in id order, and add uses
 * INSERT OR IGNORE, so a row that breaks a table constraint is skipped rather than raising an
 * error.
 */
package app.model.data.library.dao;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

import java.util.List;

/** The import folders (table folder). */
public class FolderDao extends BaseDao {
    public FolderDao(AppDataStore dataStore) {
        super(dataStore);
    }

    public List<String> findPaths() {
        return database.query("SELECT path FROM folder ORDER BY id", cursor -> cursor.getString(0), new Object[0]);
    }

    public void add(String path) {
        database.insert("folder", "INSERT OR IGNORE INTO folder (path) VALUES (?1)", new Object[]{path});
    }
}

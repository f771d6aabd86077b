/*
 * Reads tag names, and turns a name into its row id, creating the tag first when needed.
 */
package app.model.data.tags.dao;

import app.core.main.startup.database.AppDataStore;

import java.util.List;

import lib.db.BaseDao;

/** The library's tags (table tag). */
public class TagDao extends BaseDao {
    public TagDao(AppDataStore dataStore) {
        super(dataStore);
    }

    /**
     * Returns the names in ascending order by the database's collation.
     */
    public List<String> findNames() {
        return database.query("SELECT name FROM tag ORDER BY name", c -> c.getString(0), new Object[0]);
    }

    /**
     * Inserts with OR IGNORE and then reads the id back, so the call works whether or not the tag
     * already existed.
     */
    public int idFor(String name) {
        database.insert("tag", "INSERT OR IGNORE INTO tag (name) VALUES (?1)", new Object[]{name});
        return database.queryForObject("SELECT id FROM tag WHERE name = ?1", c -> c.getInt(0), new Object[]{name});
    }
}

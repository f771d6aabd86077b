package app.core.main.prefs;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/** A settings store in the library database, one table per store (prefs_NAME). */
public class PreferenceDao extends BaseDao {
    public final String tableName;

    public PreferenceDao(AppDataStore dataStore, String name) {
        super(dataStore);
        this.tableName = tableName(name);
    }

    /**
     * For example, name "reader" gives table "prefs_reader". The name is pasted into SQL, so it
     * must be a plain identifier.
     */
    public static String tableName(String name) {
        return "prefs_" + name;
    }
}

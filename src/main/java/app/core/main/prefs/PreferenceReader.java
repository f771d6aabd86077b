/*
 * Reads string settings from one of two backends, chosen by constructor: Android SharedPreferences
 * when given, otherwise the DAO's prefs table, queried by key.
 */
package app.core.main.prefs;

import android.content.SharedPreferences;
import android.database.Cursor;

/** Reads settings from a library preference table or Android preferences. */
public class PreferenceReader {
    private final PreferenceDao dao;
    private final SharedPreferences preferences;

    public PreferenceReader(PreferenceDao dao) {
        this.dao = dao;
        this.preferences = null;
    }

    public PreferenceReader(SharedPreferences preferences) {
        this.dao = null;
        this.preferences = preferences;
    }

    public String getString(String key, String defaultValue) {
        if (preferences != null) {
            return preferences.getString(key, defaultValue);
        }
        // The key is bound as parameter ?1, and a null result falls back to defaultValue.
        String value = dao.database.queryForObject("SELECT value FROM " + dao.tableName + " WHERE key = ?1", (Cursor c) -> c.getString(0), new Object[]{key});
        return value != null ? value : defaultValue;
    }
}

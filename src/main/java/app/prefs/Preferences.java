/*
 * Keeps settings as key/value text rows in one SQLite table and exposes them both as
 * SharedPreferences and as a PreferenceDataStore. Every value is stored as text: numbers and
 * booleans go through toString and parse, and string sets are joined with newlines. Reads use an
 * in-memory copy that is loaded from the table on first use. Writes go through Editor.commit,
 * which updates the table and the copy in one transaction and then notifies listeners. Each
 * data-store put opens an editor and applies one change.
 */
package app.prefs;

import app.core.main.prefs.PreferenceDao;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceDataStore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Settings in the library database (prefs_NAME), as SharedPreferences and a data store. */
public class Preferences extends PreferenceDataStore implements SharedPreferences {
    public final SQLiteOpenHelper helper;
    public final String tableName;
    /**
     * In-memory copy of the table, filled by load and kept in step by commit; it is guarded by
     * this object's lock.
     */
    public final Map<String, String> entries = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<OnSharedPreferenceChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Stays false until the first load; readers and commit each call load while it is still false.
     */
    private boolean loaded;

    public Preferences(SQLiteOpenHelper helper, String name) {
        this.helper = helper;
        this.tableName = PreferenceDao.tableName(name);
    }

    /**
     * Clears the copy first, so keys missing from the table also vanish from memory, then reads
     * every row.
     */
    public synchronized void load() {
        entries.clear();
        try (Cursor cursor = helper.getReadableDatabase().query(tableName, new String[]{"key", "value"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                entries.put(cursor.getString(0), cursor.getString(1));
            }
        }
        loaded = true;
    }

    private synchronized String value(String key) {
        if (!loaded) {
            load();
        }
        return entries.get(key);
    }

    @Override
    public synchronized Map<String, ?> getAll() {
        if (!loaded) {
            load();
        }
        // Returns a copy, so callers cannot change the cached entries through it.
        return new HashMap<>(entries);
    }

    @Override
    public String getString(String key, @Nullable String defValue) {
        String value = value(key);
        return value != null ? value : defValue;
    }

    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        String value = value(key);
        // A stored empty string reads as an empty set, not as a set holding one empty string;
        // otherwise the text is split on newlines, e.g. "a\nb" gives {a, b}.
        return value != null ? new HashSet<>(value.isEmpty() ? Arrays.asList() : Arrays.asList(value.split("\n"))) : defValues;
    }

    @Override
    public int getInt(String key, int defValue) {
        String value = value(key);
        // Throws NumberFormatException when the stored text is not an int, e.g. "1.5".
        return value != null ? Integer.parseInt(value) : defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        String value = value(key);
        return value != null ? Long.parseLong(value) : defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        String value = value(key);
        return value != null ? Float.parseFloat(value) : defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        String value = value(key);
        // Boolean.parseBoolean gives true only for "true", in any letter case; any other stored
        // text reads as false.
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    @Override
    public boolean contains(String key) {
        return value(key) != null;
    }

    @Override
    public Editor edit() {
        return new Editor();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // addIfAbsent keeps a single registration per listener, so each listener hears each
        // changed key once.
        listeners.addIfAbsent(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void putString(String key, @Nullable String value) {
        // Each put builds a one-change editor and applies it at once, which writes to the database
        // on the calling thread.
        edit().putString(key, value).apply();
    }

    @Override
    public void putStringSet(String key, @Nullable Set<String> values) {
        edit().putStringSet(key, values).apply();
    }

    @Override
    public void putInt(String key, int value) {
        edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        edit().putLong(key, value).apply();
    }

    @Override
    public void putFloat(String key, float value) {
        edit().putFloat(key, value).apply();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    public class Editor implements SharedPreferences.Editor {
        /**
         * Pending changes in the order they were made; a null value means the key is to be
         * removed.
         */
        public final Map<String, String> values = new LinkedHashMap<>();
        /**
         * Set by clear(); commit applies it before any puts, whatever order the calls came in.
         */
        private boolean clear;

        @Override
        public Editor putString(String key, @Nullable String value) {
            values.put(key, value);
            return this;
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> set) {
            // A null set is recorded as a removal; a set is joined with newlines, e.g. {a, b}
            // becomes "a\nb" in the set's iteration order.
            values.put(key, set != null ? String.join("\n", set) : null);
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            values.put(key, Integer.toString(value));
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            values.put(key, Long.toString(value));
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            values.put(key, Float.toString(value));
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            values.put(key, Boolean.toString(value));
            return this;
        }

        @Override
        public Editor remove(String key) {
            values.put(key, null);
            return this;
        }

        @Override
        public Editor clear() {
            clear = true;
            return this;
        }

        @Override
        public boolean commit() {
            // Takes the outer object's lock, so readers never see the copy half-changed, and loads
            // first so the copy holds the whole table before the changes are applied to it.
            synchronized (Preferences.this) {
                if (!loaded) {
                    load();
                }
                SQLiteDatabase db = helper.getWritableDatabase();
                db.beginTransaction();
                try {
                    // Clear empties the table and the copy before this editor's own changes are
                    // written, so clear().putInt("k", 1) leaves only k.
                    if (clear) {
                        db.delete(tableName, null, null);
                        entries.clear();
                    }
                    for (Map.Entry<String, String> change : values.entrySet()) {
                        if (change.getValue() == null) {
                            db.delete(tableName, "key = ?", new String[]{change.getKey()});
                            entries.remove(change.getKey());
                        } else {
                            ContentValues row = new ContentValues();
                            row.put("key", change.getKey());
                            row.put("value", change.getValue());
                            // CONFLICT_REPLACE overwrites a row that conflicts on a unique
                            // constraint instead of failing.
                            db.insertWithOnConflict(tableName, null, row, SQLiteDatabase.CONFLICT_REPLACE);
                            entries.put(change.getKey(), change.getValue());
                        }
                    }
                    // Marks success so endTransaction commits; if a statement throws, the finally
                    // block still ends the transaction and it rolls back.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            // Listeners are called after the lock is released, once for each changed or removed
            // key; a clear with no other changes notifies no key.
            for (String key : values.keySet()) {
                for (OnSharedPreferenceChangeListener listener : listeners) {
                    listener.onSharedPreferenceChanged(Preferences.this, key);
                }
            }
            // Always returns true; a failing statement shows up as an exception instead.
            return true;
        }

        @Override
        public void apply() {
            // Runs commit on the calling thread, so apply finishes its database write before it
            // returns.
            commit();
        }
    }
}

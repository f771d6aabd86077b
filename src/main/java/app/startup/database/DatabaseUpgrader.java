/*
 * Holds what a schema upgrade works on: the application, the SQL executor and the database.
 * markVersion records the schema version reached.
 */
package app.startup.database;

import android.database.sqlite.SQLiteDatabase;

import com.ixrovel.android.library.BookariApplication;

/** Upgrades an older library database to the current schema. */
public class DatabaseUpgrader {
    public final BookariApplication application;
    public final SqlExecutor executor;
    public final SQLiteDatabase db;

    public DatabaseUpgrader(BookariApplication application, SqlExecutor executor, SQLiteDatabase db) {
        this.application = application;
        this.executor = executor;
        this.db = db;
    }

    public void markVersion(int version) {
        // Writes ('USER_VERSION', version), so version 12 is stored as 12. INSERT OR REPLACE
        // replaces an existing row only where a uniqueness constraint clashes.
        executor.execute("INSERT OR REPLACE INTO device_metadata VALUES ('USER_VERSION', " + version + ")");
    }
}

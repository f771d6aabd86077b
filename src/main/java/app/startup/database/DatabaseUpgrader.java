package app.startup.database;

import android.database.sqlite.SQLiteDatabase;

import com.ixrovel.android.library.BookariApplication;

/** Brings an older library database to the current schema and records the version it reached. */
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
        executor.execute("INSERT OR REPLACE INTO device_metadata VALUES ('USER_VERSION', " + version + ")");
    }
}

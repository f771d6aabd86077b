/*
 * Runs schema SQL against one database: execute lets failures propagate, while executeIfPossible
 * logs a failure and reports it with false.
 */
package app.startup.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import timber.log.Timber;

/** Runs schema statements on the database being created or upgraded. */
public class SqlExecutor {
    public final SQLiteDatabase db;

    public SqlExecutor(SQLiteDatabase db) {
        this.db = db;
    }

    public void execute(String sql) {
        db.execSQL(sql);
    }

    /**
     * An SQLException is caught and logged, and the caller gets false instead of an exception.
     */
    public boolean executeIfPossible(String sql) {
        try {
            db.execSQL(sql);
            return true;
        } catch (SQLException e) {
            Timber.w(e, "Skipped: %s", sql);
            return false;
        }
    }
}

package app.core.main.startup.database;

import app.library.db.SqliteDatabase;
import app.model.core.database.services.DatabaseAccess;
import app.model.core.database.services.DatabaseHelper;
import app.model.core.files.FileStore;

import android.database.sqlite.SQLiteOpenHelper;

/** The library database as the DAOs and the app's files share it. */
public class AppDataStore implements FileStore, DatabaseHelper, DatabaseAccess {
    public final SQLiteOpenHelper helper;
    public final SqliteDatabase database;

    /**
     * The wrapper is built on the same helper, so both reach one SQLite database.
     */
    public AppDataStore(SQLiteOpenHelper helper) {
        this.helper = helper;
        this.database = new SqliteDatabase(helper);
    }
}

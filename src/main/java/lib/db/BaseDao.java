package lib.db;

import app.core.main.startup.database.AppDataStore;

/** A DAO on the library database. */
public abstract class BaseDao {
    public final Database database;

    protected BaseDao(AppDataStore dataStore) {
        // The database is taken once at construction; later changes to the data store's field are
        // not seen.
        this.database = dataStore.database;
    }
}

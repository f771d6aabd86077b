package app.core.synchro.accounts;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/** The library's sync accounts (table sync_account). */
public class SyncAccountDao extends BaseDao {
    /**
     * Only hands the data store to BaseDao and adds no queries.
     */
    public SyncAccountDao(AppDataStore dataStore) {
        super(dataStore);
    }
}

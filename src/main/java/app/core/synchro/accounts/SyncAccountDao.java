package app.core.synchro.accounts;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/** The accounts the library synchronises with (table sync_account). */
public class SyncAccountDao extends BaseDao {
    public SyncAccountDao(AppDataStore dataStore) {
        super(dataStore);
    }
}

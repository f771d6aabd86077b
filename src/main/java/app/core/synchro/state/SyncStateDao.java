package app.core.synchro.state;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/** Where each sync stands (table sync_state). */
public class SyncStateDao extends BaseDao {
    /**
     * Only hands the data store to BaseDao and adds no queries.
     */
    public SyncStateDao(AppDataStore dataStore) {
        super(dataStore);
    }
}

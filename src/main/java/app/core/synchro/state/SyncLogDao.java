package app.core.synchro.state;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/** What the syncs did (table sync_log). */
public class SyncLogDao extends BaseDao {
    /**
     * Only hands the data store to BaseDao and adds no queries.
     */
    public SyncLogDao(AppDataStore dataStore) {
        super(dataStore);
    }
}

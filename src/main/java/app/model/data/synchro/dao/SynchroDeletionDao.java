/*
 * Records that an item of one sync type was deleted locally, stored by type id and uuid with the
 * deletion time in milliseconds.
 */
package app.model.data.synchro.dao;

import app.core.main.startup.database.AppDataStore;

import com.hw.cookie.synchro.model.SynchroType;

import lib.db.BaseDao;

/** Items deleted on the device, not yet on the cloud (table synchro_deletion). */
public class SynchroDeletionDao extends BaseDao {
    public final SynchroType type;

    public SynchroDeletionDao(AppDataStore dataStore, SynchroType type) {
        super(dataStore);
        this.type = type;
    }

    /**
     * A null uuid records nothing; INSERT OR REPLACE overwrites a conflicting row instead of
     * failing.
     */
    public void record(String uuid) {
        if (uuid != null) {
            database.insert("synchro_deletion", "INSERT OR REPLACE INTO synchro_deletion (type, uuid, deleted) VALUES (?1, ?2, ?3)",
                    new Object[]{type.id, uuid, System.currentTimeMillis()});
        }
    }
}

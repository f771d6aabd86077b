package app.model.data.synchro.dao;

import app.core.main.startup.database.AppDataStore;

import com.hw.cookie.synchro.model.SynchroType;

import lib.db.BaseDao;

/**
 * The cloud state of each item of one kind (table synchro_state).
 */
public class SynchroStateDao extends BaseDao {
    public final SynchroType type;

    public SynchroStateDao(AppDataStore dataStore, SynchroType type) {
        super(dataStore);
        this.type = type;
    }
}

package app.model.data.progress.dao;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/** How far each book was read (table progress). */
public class ProgressDao extends BaseDao {
    /**
     * Has no queries of its own; it only passes the data store to BaseDao.
     */
    public ProgressDao(AppDataStore dataStore) {
        super(dataStore);
    }
}

package app.model.data.library.dao;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/** The contents of notes (table content). */
public class ContentDao extends BaseDao {
    /**
     * Adds nothing beyond the data store access BaseDao gives.
     */
    public ContentDao(AppDataStore dataStore) {
        super(dataStore);
    }
}

package app.model.data.tags.dao;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/**
 * The tags of the library (table tag).
 */
public class TagDao extends BaseDao {

    public TagDao(AppDataStore dataStore) {
        super(dataStore);
    }
}

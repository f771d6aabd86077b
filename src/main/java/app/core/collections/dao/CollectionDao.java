package app.core.collections.dao;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/** Book collections (tables collection and collection_item). */
public class CollectionDao extends BaseDao {
    /**
     * Every query goes through the app data store given here.
     */
    public CollectionDao(AppDataStore dataStore) {
        super(dataStore);
    }
}

package app.core.collections.dao;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/** The user's collections of books (tables collection and collection_item). */
public class CollectionDao extends BaseDao {
    public CollectionDao(AppDataStore dataStore) {
        super(dataStore);
    }
}

package app.model.data.library.dao;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/**
 * The folders the library imports books from (table folder).
 */
public class FolderDao extends BaseDao {

    public FolderDao(AppDataStore dataStore) {
        super(dataStore);
    }
}

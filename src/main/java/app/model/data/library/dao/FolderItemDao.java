package app.model.data.library.dao;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/** Files seen in the import folders (table folder_item). */
public class FolderItemDao extends BaseDao {
    /**
     * Has no queries of its own; it only passes the data store to BaseDao.
     */
    public FolderItemDao(AppDataStore dataStore) {
        super(dataStore);
    }
}

package app.model.data.synchro.dao;

import app.core.main.startup.database.AppDataStore;

import com.hw.cookie.synchro.model.SynchroType;

import lib.db.BaseDao;

/**
 * The metadata values of books or notes: the values table, the owners' table and the link table
 * between them.
 */
public class MetadataDao<T> extends BaseDao {
    public final SynchroType type;
    public final String table;
    public final String ownerTable;
    public final String linkTable;

    public MetadataDao(SynchroType type, AppDataStore dataStore, String table, String ownerTable, String linkTable) {
        super(dataStore);
        this.type = type;
        this.table = table;
        this.ownerTable = ownerTable;
        this.linkTable = linkTable;
    }
}

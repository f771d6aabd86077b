/*
 * Stores typed metadata values, coded by the AUTHOR, SERIES and RATING constants, for owners such
 * as books. Three tables are named at construction: a value table, an owner table whose name
 * builds the link column, and a link table joining owners to values. setValue replaces one owner's
 * value of one type, and findValues reads every owner's value of one type back as a map.
 */
package app.model.data.synchro.dao;

import app.core.main.startup.database.AppDataStore;

import com.hw.cookie.synchro.model.SynchroType;

import java.util.HashMap;
import java.util.Map;

import lib.db.BaseDao;

/** Metadata values of books or notes: the values, owners and link tables. */
public class MetadataDao<T> extends BaseDao {
    public static final int AUTHOR = 1;
    public static final int SERIES = 2;
    public static final int RATING = 3;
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

    /**
     * Link column that names the owner; for an owner table "book" this gives "book_id".
     */
    private String ownerColumn() {
        return ownerTable + "_id";
    }

    /**
     * Runs in three steps: delete this owner's value rows of the given type, drop this owner's
     * link rows whose value row is now gone, then, if value is not null, insert a value row and
     * link it by its new id. A null value therefore only removes. The type parameter shadows the
     * type field.
     */
    public void setValue(int ownerId, int type, String value) {
        database.update(table, "DELETE FROM " + table + " WHERE type = ?1 AND id IN (SELECT metadata_id FROM " + linkTable
                + " WHERE " + ownerColumn() + " = ?2)", new Object[]{type, ownerId});
        database.update(linkTable, "DELETE FROM " + linkTable + " WHERE " + ownerColumn() + " = ?1 AND metadata_id NOT IN (SELECT id FROM "
                + table + ")", new Object[]{ownerId});
        if (value != null) {
            long id = database.insert(table, "INSERT INTO " + table + " (type, value) VALUES (?1, ?2)", new Object[]{type, value});
            database.insert(linkTable, "INSERT INTO " + linkTable + " (" + ownerColumn() + ", metadata_id) VALUES (?1, ?2)", new Object[]{ownerId, id});
        }
    }

    /**
     * Built by joining link rows to value rows of the given type; if an owner has several such
     * values, the last row read wins because put overwrites.
     */
    public Map<Integer, String> findValues(int type) {
        Map<Integer, String> values = new HashMap<>();
        for (Object[] row : database.query("SELECT l." + ownerColumn() + ", m.value FROM " + linkTable + " l JOIN " + table
                + " m ON m.id = l.metadata_id WHERE m.type = ?1", c -> new Object[]{c.getInt(0), c.getString(1)}, new Object[]{type})) {
            values.put((Integer) row[0], (String) row[1]);
        }
        return values;
    }
}

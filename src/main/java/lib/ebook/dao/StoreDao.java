/*
 * Reads store rows by uuid. COLUMNS fixes the select order that mapRow reads by index, and
 * StoreService reuses both.
 */
package lib.ebook.dao;

import android.database.Cursor;

import lib.db.Database;
import lib.ebook.model.Store;

/** The store table's rows. */
public class StoreDao {
    /**
     * mapRow reads column 0 as id through column 5 as logo_dark_bg, so any change to the columns
     * here must be mirrored there.
     */
    public static final String COLUMNS = "SELECT id, uuid, name, url, logo, logo_dark_bg FROM store";
    public final Database database;

    public StoreDao(Database database) {
        this.database = database;
    }

    public Store findByUuid(String uuid) {
        return database.queryForObject(COLUMNS + " WHERE uuid = ?1", StoreDao::mapRow, new Object[]{uuid});
    }

    public static Store mapRow(Cursor c) {
        Store store = new Store();
        store.id = c.getInt(0);
        store.uuid = c.getString(1);
        store.name = c.getString(2);
        store.url = c.getString(3);
        store.logo = c.getString(4);
        store.logoDarkBg = c.getString(5);
        return store;
    }
}

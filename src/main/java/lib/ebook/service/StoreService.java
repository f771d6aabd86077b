/*
 * Finds and saves bookstore rows through the shared Database, reusing the StoreDao column list and
 * row mapping, and picks a store's logo for the theme.
 */
package lib.ebook.service;

import java.util.Arrays;

import lib.db.Database;
import lib.ebook.dao.StoreDao;
import lib.ebook.dao.StoreDrmAccountDao;
import lib.ebook.model.Store;

/** The bookstores in the library's store table. */
public class StoreService {
    public final Database database;
    public final StoreDao storeDao;
    public final StoreDrmAccountDao accountDao;

    public StoreService(Database database) {
        this.database = database;
        this.storeDao = new StoreDao(database);
        this.accountDao = new StoreDrmAccountDao(database);
    }

    public Store findStore(Integer id) {
        return database.queryForObject(StoreDao.COLUMNS + " WHERE id = ?1", StoreDao::mapRow, new Object[]{id});
    }

    public void save(Store store) {
        // id sits last, so the first five values serve the insert and all six bind ?1 to ?6 of the
        // update.
        Object[] values = {store.uuid, store.name, store.url, store.logo, store.logoDarkBg, store.id};
        if (store.id == null) {
            // A null id means a new row. The returned row id is narrowed to int and stored on the
            // object, so a later save updates that row instead of inserting again.
            store.id = (int) database.insert("store", "INSERT INTO store (uuid, name, url, logo, logo_dark_bg) VALUES (?1, ?2, ?3, ?4, ?5)", Arrays.copyOf(values, 5));
        } else {
            database.update("store", "UPDATE store SET uuid = ?1, name = ?2, url = ?3, logo = ?4, logo_dark_bg = ?5 WHERE id = ?6", values);
        }
    }

    public String getLogoUrl(Store store, boolean small, boolean darkTheme) {
        return darkTheme && store.logoDarkBg != null ? store.logoDarkBg : store.logo;
    }
}

package lib.ebook.service;

import lib.db.Database;
import lib.ebook.model.Store;

/** The bookstores the library knows, in its store table. */
public class StoreService {
    public final Database database;

    public StoreService(Database database) {
        this.database = database;
    }

    public Store findStore(Integer id) {
        return database.queryForObject("SELECT id, uuid, name, url, logo, logo_dark_bg FROM store WHERE id = ?1", c -> {
            Store store = new Store();
            store.id = c.getInt(0);
            store.uuid = c.getString(1);
            store.name = c.getString(2);
            store.url = c.getString(3);
            store.logo = c.getString(4);
            store.logoDarkBg = c.getString(5);
            return store;
        }, new Object[]{id});
    }

    public String getLogoUrl(Store store, boolean small, boolean darkTheme) {
        return darkTheme && store.logoDarkBg != null ? store.logoDarkBg : store.logo;
    }
}

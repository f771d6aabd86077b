/*
 * A BaseDao over the app data store that also keeps the provider whose accounts it serves, fixed
 * at construction.
 */
package app.core.main.accounts;

import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/** One provider's accounts (table account). */
public class AccountDao extends BaseDao {
    public final String provider;

    public AccountDao(AppDataStore dataStore, String provider) {
        super(dataStore);
        this.provider = provider;
    }
}

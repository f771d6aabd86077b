/*
 * Reads cloud tokens from the cloud_token table and stores the sync update count in
 * device_metadata under the fixed key SYNC_LAST_UPDATE_COUNT.
 */
package app.cloud.sync.db;

import app.cloud.sync.model.CloudToken;
import app.core.main.startup.database.AppDataStore;

import lib.db.BaseDao;

/** The cloud's tokens and last update count, kept in the library database. */
public class CloudDao extends BaseDao {
    public CloudDao(AppDataStore dataStore) {
        super(dataStore);
    }

    public CloudToken getToken(int accountUuid) {
        // Expired rows are deleted on every lookup, and the query below checks expiry again
        // against its own clock reading. It returns the account's token only if it is still
        // unexpired.
        database.update("cloud_token", "DELETE FROM cloud_token WHERE expiration <= ?1", new Object[]{System.currentTimeMillis()});
        return database.queryForObject("SELECT account_uuid, account_name, key, expiration FROM cloud_token WHERE account_uuid = ?1 AND expiration > ?2",
                c -> new CloudToken(c.getInt(0), c.getString(1), c.getString(2), c.getLong(3)),
                new Object[]{accountUuid, System.currentTimeMillis()});
    }

    public void saveLastUpdateCount(Integer count) {
        database.update("device_metadata", "INSERT OR REPLACE INTO device_metadata VALUES ('SYNC_LAST_UPDATE_COUNT', ?1)", new Object[]{count});
    }
}

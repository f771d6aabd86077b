/*
 * Maps store_drm_account rows to StoreDrmAccount objects, turning the stored DRM number into an
 * enum constant and the licence id JSON into a list.
 */
package lib.ebook.dao;

import android.database.Cursor;

import com.hw.cookie.drm.DRM;

import lib.db.Database;
import lib.db.RowMapper;
import lib.ebook.model.StoreDrmAccount;

/** The stores' DRM accounts, in store_drm_account. */
public class StoreDrmAccountDao {
    public final Database database;
    public RowMapper<StoreDrmAccount> rowMapper;

    public StoreDrmAccountDao(Database database) {
        this.database = database;
    }

    /** Reads columns id, drm, drm_vendor, username, store_id, drm_license_ids in order. */
    public static class AccountRowMapper implements RowMapper<StoreDrmAccount> {
        @Override
        public StoreDrmAccount mapRow(Cursor c) {
            StoreDrmAccount account = new StoreDrmAccount();
            account.id = c.getInt(0);
            // The column holds the DRM constant's ordinal. Reordering DRM changes what stored rows
            // mean, and a value out of range throws ArrayIndexOutOfBoundsException.
            account.drm = DRM.values()[c.getInt(1)];
            account.drmVendor = c.getString(2);
            account.username = c.getString(3);
            // Checked with isNull first, so an account without a store keeps a null storeId rather
            // than a number.
            account.storeId = c.isNull(4) ? null : c.getInt(4);
            account.licenseIdsJson = c.getString(5);
            account.licenseIds = StoreDrmAccount.GSON.fromJson(account.licenseIdsJson, StoreDrmAccount.LICENSE_IDS_TYPE);
            return account;
        }
    }
}

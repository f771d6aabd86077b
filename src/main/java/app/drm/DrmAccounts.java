/*
 * Manages store DRM accounts in the store_drm_account table, plus an in-memory queue of accounts
 * waiting for a DRM sync. schedule adds account ids to the queue. flush empties it and starts one
 * background DRM-store sync when anything was queued.
 */
package app.drm;

import app.core.main.startup.database.AppDataStore;
import app.main.drm.DrmPlugin;
import app.sync.SyncQueue;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmInfo;
import com.ixrovel.android.library.BookariApplication;

import android.content.Context;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.cloud.services.SyncServiceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Store DRM accounts (store_drm_account) and their pending syncs. */
public class DrmAccounts implements SyncQueue, DrmStore {
    public final Context context;
    public final AppDataStore dataStore;
    /**
     * Account ids queued for sync, guarded by the instance lock through schedule and flush.
     */
    private final ArrayList<Integer> scheduled = new ArrayList<>();

    public DrmAccounts(Context context, AppDataStore dataStore) {
        this.context = context;
        this.dataStore = dataStore;
    }

    public ArrayList<Integer> getAccounts() {
        return new ArrayList<>(dataStore.database.query("SELECT id FROM store_drm_account ORDER BY id", c -> c.getInt(0), new Object[0]));
    }

    public synchronized void schedule(Integer accountId, Runnable whenDone) {
        if (accountId == null) {
            // A null id queues every account, which can add ids that are already queued.
            scheduled.addAll(getAccounts());
        } else {
            scheduled.add(accountId);
        }
        if (whenDone != null) {
            // The callback runs at once on the caller's thread, right after queueing and not after
            // any sync.
            whenDone.run();
        }
    }

    public void synchronize() {
        // Removes accounts whose store id points at a store row that no longer exists. Accounts
        // with no store id are kept.
        dataStore.database.update("store_drm_account", "DELETE FROM store_drm_account WHERE store_id IS NOT NULL AND store_id NOT IN (SELECT id FROM store)",
                new Object[0]);
    }

    public synchronized void flush() {
        if (!scheduled.isEmpty()) {
            // The queue is emptied each time a sync starts, so one flush triggers at most one sync
            // for everything queued before it.
            scheduled.clear();
            BackgroundSyncService.startSync(context, false, Collections.singleton(SyncServiceType.DRM_STORE), false);
        }
    }

    public DrmPlugin get(DRM drm) {
        // The context must be the application object, or this cast fails.
        return ((BookariApplication) context).services.drmManager.plugins.get(drm);
    }

    public List<DrmInfo> getActivations() {
        // Each row maps to a DrmInfo, with the drm column read as an index into DRM.values().
        return dataStore.database.query("SELECT id, drm, drm_vendor, username FROM store_drm_account ORDER BY id",
                c -> new DrmInfo(DRM.values()[c.getInt(1)], c.getString(2), c.getString(3), c.getInt(0)), new Object[0]);
    }

    public void add(DrmInfo account) {
        dataStore.database.insert("store_drm_account", "INSERT INTO store_drm_account (drm, drm_vendor, username) VALUES (?1, ?2, ?3)",
                new Object[]{account.drm.id, account.vendor, account.username});
    }

    public void remove(DrmInfo account) {
        dataStore.database.update("store_drm_account", "DELETE FROM store_drm_account WHERE id = ?1", new Object[]{account.id});
    }
}

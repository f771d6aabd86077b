package app.drm;

import app.core.main.startup.database.AppDataStore;
import app.main.drm.DrmPlugin;
import app.sync.SyncQueue;

import com.hw.cookie.drm.DRM;

import android.content.Context;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.cloud.services.SyncServiceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The accounts the user has at the stores that sell protected books (table store_drm_account), and
 * the synchronisations waiting for them.
 */
public class DrmAccounts implements SyncQueue, DrmStore {
    /** The DRM plugins the app opens books with, by DRM; the DRM services register theirs. */
    public final Map<DRM, DrmPlugin> plugins = new EnumMap<>(DRM.class);
    public final Context context;
    public final AppDataStore dataStore;
    private final ArrayList<Integer> scheduled = new ArrayList<>();

    public DrmAccounts(Context context, AppDataStore dataStore) {
        this.context = context;
        this.dataStore = dataStore;
    }

    /** The ids of the accounts. */
    public ArrayList<Integer> getAccounts() {
        return new ArrayList<>(dataStore.database.query("SELECT id FROM store_drm_account ORDER BY id", c -> c.getInt(0), new Object[0]));
    }

    /** Queues a synchronisation of the account, or of every account for null. */
    public synchronized void schedule(Integer accountId, Runnable whenDone) {
        if (accountId == null) {
            scheduled.addAll(getAccounts());
        } else {
            scheduled.add(accountId);
        }
        if (whenDone != null) {
            whenDone.run();
        }
    }

    /** Removes the accounts of stores the library no longer knows. */
    public void synchronize() {
        dataStore.database.update("store_drm_account", "DELETE FROM store_drm_account WHERE store_id IS NOT NULL AND store_id NOT IN (SELECT id FROM store)",
                new Object[0]);
    }

    /** Starts the store synchronisation when accounts wait for it. */
    public synchronized void flush() {
        if (!scheduled.isEmpty()) {
            scheduled.clear();
            BackgroundSyncService.startSync(context, false, Collections.singleton(SyncServiceType.DRM_STORE), false);
        }
    }

    /** The plugin of that DRM, or null when the app has none. */
    public DrmPlugin get(DRM drm) {
        return plugins.get(drm);
    }
}

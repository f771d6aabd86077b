/*
 * Carries out one sync-service intent. A push registration result is saved to preferences, and a
 * start request queues a sync for a set of service types. A null intent or any other action does
 * nothing.
 */
package app.core.main.cloud.sync;

import app.core.main.prefs.SharedPreferencesStore;

import android.content.Intent;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.cloud.services.SyncServiceType;
import com.ixrovel.cloud.model.C2dmRegistration;

import java.util.EnumSet;
import java.util.Set;

/** Runs the sync service's START (queue syncs) or C2DM_REGISTER (keep the push id). */
public class StartSyncTask implements Runnable {
    public final BackgroundSyncService service;
    public final Intent intent;

    public StartSyncTask(BackgroundSyncService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent != null ? intent.getAction() : null;
        if ("C2DM_REGISTER".equals(action)) {
            String id = intent.getStringExtra("registration_id");
            // A null or empty registration id marks the state as Retry; only a non-empty one
            // counts as Registered.
            C2dmRegistration.State state = id != null && !id.isEmpty() ? C2dmRegistration.State.Registered : C2dmRegistration.State.Retry;
            // The sync manager's settings must be backed by a SharedPreferencesStore, or this cast
            // fails; apply() writes asynchronously.
            SharedPreferencesStore store = (SharedPreferencesStore) service.getSyncManager().settings.preferences;
            store.preferences.edit().putInt("c2dmRegistrationState", state.id).putString("c2dmRegistrationId", id).apply();
        } else if ("START".equals(action)) {
            Set<SyncServiceType> types = EnumSet.noneOf(SyncServiceType.class);
            int[] ordinals = intent.getIntArrayExtra("EXTRA_ACTIVE_SYNC_SERVICE_TYPES");
            if (ordinals != null) {
                for (int ordinal : ordinals) {
                    // Each extra value is an ordinal into SyncServiceType.values(), so it must be
                    // in range; the EnumSet drops repeats, so {0, 0} gives one type.
                    types.add(SyncServiceType.values()[ordinal]);
                }
            } else {
                types.addAll(service.application.getActiveSyncServices());
            }
            // When no types are given and none are active, nothing is queued.
            if (!types.isEmpty()) {
                service.queueSync(intent.getBooleanExtra("autoSync", false), intent.getBooleanExtra("fromUser", false), types);
            }
        }
    }
}

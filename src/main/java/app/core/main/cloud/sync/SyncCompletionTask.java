/*
 * Clears the service's sync state when a sync thread ends, broadcasts the END notification, and
 * stops the service unless more sync types are waiting.
 */
package app.core.main.cloud.sync;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.cloud.services.SyncNotification;

/** The sync thread ended: the screens hear of it, the service stops when idle. */
public class SyncCompletionTask implements Runnable {
    public final BackgroundSyncService.SyncThread thread;

    public SyncCompletionTask(BackgroundSyncService.SyncThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        BackgroundSyncService service = thread.getService();
        // A newer sync thread may already hold the slot, so the reference is cleared only if it is
        // still this thread.
        if (service.syncThread == thread) {
            service.syncThread = null;
        }
        service.isSyncing = false;
        service.currentSyncType = null;
        if (service.notifier != null) {
            service.notifier.sendNotification(SyncNotification.END);
        }
        if (service.pendingSyncTypes.isEmpty()) {
            service.stopSelf();
        }
    }
}

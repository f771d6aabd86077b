package app.core.main.cloud.sync;

import app.core.sync.SyncEngine;

import com.ixrovel.android.cloud.services.BackgroundSyncService;

/** Stops the running cloud sync, so that it starts again from the beginning. */
public class ResetSyncTask implements Runnable {
    public final BackgroundSyncService service;

    public ResetSyncTask(BackgroundSyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Reads the thread field once into a local. If no thread or engine is running, there is
        // nothing to cancel.
        BackgroundSyncService.SyncThread thread = service.syncThread;
        SyncEngine engine = thread != null ? thread.syncEngine : null;
        if (engine != null) {
            engine.cancel();
        }
    }
}

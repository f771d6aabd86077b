/*
 * A Runnable that, when run, asks the cloud manager it holds to synchronise, adding no logic of
 * its own.
 */
package app.reader.common.library.activities;

import app.reader.common.library.tasks.cloud.CloudManager;

/** The "synchronise" cloud action. */
public class SyncListener implements Runnable {
    public final CloudManager<?> manager;

    public SyncListener(CloudManager<?> manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.synchronize();
    }
}

/*
 * A Runnable that, when run, hands the archive request to the cloud manager it was built with,
 * adding no logic of its own.
 */
package app.reader.common.library.activities;

import app.reader.common.library.tasks.cloud.CloudManager;

/** The "archive" cloud action. */
public class ArchiveListener implements Runnable {
    public final CloudManager<?> manager;

    public ArchiveListener(CloudManager<?> manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.archive();
    }
}

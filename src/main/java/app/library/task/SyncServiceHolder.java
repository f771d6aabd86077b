package app.library.task;

import app.sync.SyncService;

/** The library's sync service, once the library is initialised. */
public class SyncServiceHolder {
    /**
     * Null until set; one static value shared across the process.
     */
    public static SyncService instance;
}

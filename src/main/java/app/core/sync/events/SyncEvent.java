package app.core.sync.events;

import com.ixrovel.android.cloud.services.SyncServiceType;

/** An ended sync, with what it worked on. */
public class SyncEvent {
    public final SyncServiceType service;

    /**
     * Carries only which sync service ended, with no result or error.
     */
    public SyncEvent(SyncServiceType service) {
        this.service = service;
    }
}

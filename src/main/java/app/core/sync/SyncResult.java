package app.core.sync;

/** What a sync changed on the device. */
public class SyncResult {
    /**
     * Books that SyncEngine's download inserted, revised or deleted on the device.
     */
    public int booksUpdated;
    public int annotationsUpdated;
}

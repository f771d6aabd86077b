package app.model.data.synchro.manager;

/** Presents a manager's items to the sync. */
public class SynchroAdapter<T> {
    public final SyncableManager manager;

    /**
     * Wraps one manager, fixed at construction.
     */
    public SynchroAdapter(SyncableManager manager) {
        this.manager = manager;
    }
}

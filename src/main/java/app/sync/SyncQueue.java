package app.sync;

/** Syncs waiting to run. */
public interface SyncQueue {
}

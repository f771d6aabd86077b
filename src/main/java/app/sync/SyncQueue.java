package app.sync;

/** Synchronisations waiting to run. */
public interface SyncQueue {
}

package app.util.startup.library.sync;

/** Where the library keeps what it syncs. */
public interface SyncStore {
}

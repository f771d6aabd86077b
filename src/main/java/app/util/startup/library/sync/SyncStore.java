package app.util.startup.library.sync;

/** Where the library keeps what it synchronises. */
public interface SyncStore {
}

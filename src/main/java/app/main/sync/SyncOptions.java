package app.main.sync;

/** What a DRM plugin's synchronisation is asked to bring over. */
public class SyncOptions {
}

package app.main.sync;

/** What a DRM plugin's sync is asked to bring over. */
public class SyncOptions {
}

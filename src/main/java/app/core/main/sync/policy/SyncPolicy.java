package app.core.main.sync.policy;

/** What a sync does when device and server disagree. */
public enum SyncPolicy {
    /**
     * This is the only value, so every sync runs under it.
     */
    DEFAULT
}

package app.core.main.sync.policy;

/** What a synchronisation does when the device and the server disagree. */
public enum SyncPolicy {
    DEFAULT
}

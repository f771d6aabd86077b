package app.model.core.database.services;

/** Where the library stands with the cloud. */
public interface SyncStatus {
}

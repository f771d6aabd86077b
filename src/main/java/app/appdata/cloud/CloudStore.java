package app.appdata.cloud;

import app.model.core.database.services.SyncStatus;

/** What the app keeps of the cloud's state. */
public class CloudStore implements SyncStatus {
}

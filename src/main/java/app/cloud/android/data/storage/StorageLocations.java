package app.cloud.android.data.storage;

/**
 * Where the cloud's files go on the device.
 */
public class StorageLocations {
    private static final StorageLocations instance = new StorageLocations();

    public static StorageLocations getInstance() {
        return instance;
    }

    /** The folder of the synchronised books, under the device's shared storage. */
    public String getDefaultSyncFolder() {
        return "Assimil/Cloud/";
    }
}

package app.cloud.android.data.storage;

/** Where the cloud's files go on the device. */
public class StorageLocations {
    private static final StorageLocations instance = new StorageLocations();

    public static StorageLocations getInstance() {
        return instance;
    }

    /**
     * A relative path ending in a slash, so a file name can be appended directly.
     */
    public String getDefaultSyncFolder() {
        return "Assimil/Cloud/";
    }
}

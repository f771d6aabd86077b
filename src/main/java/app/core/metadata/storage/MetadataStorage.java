package app.core.metadata.storage;

/** The folder of the library books' metadata. */
public class MetadataStorage {
    public static MetadataStorage instance = new MetadataStorage();
    /**
     * Static and not set here, so it is null until assigned.
     */
    public static String metadataPath;
}

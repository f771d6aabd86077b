package app.core.metadata.storage;

/** The folder where the metadata of the library's books is kept. */
public class MetadataStorage {
    public static MetadataStorage instance = new MetadataStorage();
    public static String metadataPath;
}

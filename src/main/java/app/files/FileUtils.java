package app.files;

import app.core.metadata.storage.MetadataStorage;
import app.startup.StartupManager;

import java.io.File;

/** What the library does with book files and the metadata beside them. */
public class FileUtils {
    /**
     * False when no metadata path is set or it is not an existing directory.
     */
    public boolean isAvailable() {
        return MetadataStorage.metadataPath != null && new File(MetadataStorage.metadataPath).isDirectory();
    }

    public boolean isSearchSupported() {
        return StartupManager.isInitialized();
    }
}

package app.files;

import app.core.metadata.storage.MetadataStorage;
import app.startup.StartupManager;

import java.io.File;

/** What the library can do with the books' files and the metadata kept beside them. */
public class FileUtils {
    public boolean isAvailable() {
        return MetadataStorage.metadataPath != null && new File(MetadataStorage.metadataPath).isDirectory();
    }

    public boolean isSearchSupported() {
        return StartupManager.isInitialized();
    }
}

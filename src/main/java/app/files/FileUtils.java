package app.files;

import app.core.metadata.storage.MetadataStorage;
import app.startup.StartupManager;

import java.io.File;

/**
 * What the library can do with the books' files and the metadata kept beside them.
 */
public class FileUtils {

    /** The metadata read from the books' files (their series among them) is kept and readable. */
    public boolean isAvailable() {
        return MetadataStorage.metadataPath != null && new File(MetadataStorage.metadataPath).isDirectory();
    }

    /** Searching runs on the loaded library, so it is offered once the library is initialised. */
    public boolean isSearchSupported() {
        return StartupManager.isInitialized();
    }
}

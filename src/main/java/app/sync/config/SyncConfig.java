package app.sync.config;

import core.data.library.LibraryDataSource;

/** The synchronisation settings a details page's presenter is given. */
public class SyncConfig implements LibraryDataSource {
}

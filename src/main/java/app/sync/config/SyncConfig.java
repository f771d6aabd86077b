package app.sync.config;

import core.data.library.LibraryDataSource;

/** The sync settings a details page's presenter gets. */
public class SyncConfig implements LibraryDataSource {
}

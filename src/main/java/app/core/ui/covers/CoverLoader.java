package app.core.ui.covers;

import app.core.main.startup.library.config.LibraryConfig;

/** Loads library covers at the size the library's configuration sets. */
public class CoverLoader {
    public final LibraryConfig config;

    /**
     * Stores config as given; nothing is computed here.
     */
    public CoverLoader(LibraryConfig config) {
        this.config = config;
    }
}

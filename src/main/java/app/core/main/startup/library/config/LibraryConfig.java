package app.core.main.startup.library.config;

/** The configuration of the library. */
public class LibraryConfig {
    private static final LibraryConfig instance = new LibraryConfig();

    public static LibraryConfig getInstance() {
        return instance;
    }
}

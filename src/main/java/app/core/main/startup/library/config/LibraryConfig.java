/*
 * Provides one shared LibraryConfig, created when the class loads.
 */
package app.core.main.startup.library.config;

public class LibraryConfig {
    private static final LibraryConfig instance = new LibraryConfig();

    public static LibraryConfig getInstance() {
        return instance;
    }
}

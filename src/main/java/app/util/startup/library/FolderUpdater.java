/*
 * Seeds the folder table with default import folders the first time update runs. It records that
 * in a preference, so later calls return at once.
 */
package app.util.startup.library;

import app.core.main.startup.database.AppDataStore;
import app.prefs.Preferences;

import java.io.File;
import java.util.List;

/** Gives the library its default import folders once, when the user has chosen none. */
public class FolderUpdater {
    public final AppDataStore store;
    public final List<File> defaults;
    public final Preferences preferences;

    public FolderUpdater(AppDataStore store, List<File> defaults, Preferences preferences) {
        this.store = store;
        this.defaults = defaults;
        this.preferences = preferences;
    }

    public void update() {
        // The flag is set even when the defaults list is empty, so defaults supplied on a later
        // run are not inserted.
        if (preferences.getBoolean("defaultFoldersAdded", false)) {
            return;
        }
        for (File folder : defaults) {
            // INSERT OR IGNORE skips a path that conflicts with an existing row instead of
            // failing.
            store.database.update("folder", "INSERT OR IGNORE INTO folder (path) VALUES (?1)", new Object[]{folder.getAbsolutePath()});
        }
        preferences.edit().putBoolean("defaultFoldersAdded", true).apply();
    }
}

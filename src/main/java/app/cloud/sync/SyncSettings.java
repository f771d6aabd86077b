/*
 * Gathers the cloud's settings for the application. The account-level store wraps the
 * application's preferences and the app-level store wraps its app preferences, both as
 * PreferenceStore. A resolver turns a sync folder into an absolute path. saveSyncFolder writes the
 * account-level SharedPreferences under syncFolder.
 */
package app.cloud.sync;

import app.cloud.android.prefs.AndroidPreferenceStore;
import app.cloud.android.settings.ContextHolder;
import app.cloud.prefs.PreferenceStore;

import android.os.Environment;

import com.ixrovel.android.library.BookariApplication;

import java.io.File;

/** The cloud's settings: the account's (in the library's settings) and the app's own. */
public class SyncSettings extends ContextHolder {
    public final PreferenceStore preferences;
    public final AppSettings appSettings;
    public final PathResolver pathResolver = new PathResolver();

    public static class AppSettings {
        public final PreferenceStore preferences;

        public AppSettings(PreferenceStore preferences) {
            this.preferences = preferences;
        }
    }

    public static class PathResolver {
        public String resolve(String folder) {
            // Absolute folders are returned unchanged. Relative ones go under external storage
            // with a trailing slash added, so Books becomes the storage root, then /Books/.
            return folder.startsWith("/") ? folder : new File(Environment.getExternalStorageDirectory(), folder).getAbsolutePath() + "/";
        }
    }

    public SyncSettings(BookariApplication application) {
        super(application);
        this.preferences = new AndroidPreferenceStore(application.getPreferences());
        this.appSettings = new AppSettings(new AndroidPreferenceStore(application.getAppPreferences()));
    }

    /**
     * The cast holds because the constructor always builds preferences as an
     * AndroidPreferenceStore. apply() writes asynchronously.
     */
    public void saveSyncFolder(String folder) {
        ((AndroidPreferenceStore) preferences).sharedPreferences.edit().putString("syncFolder", folder).apply();
    }
}

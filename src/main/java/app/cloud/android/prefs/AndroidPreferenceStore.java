/*
 * Adapts Android SharedPreferences to the cloud PreferenceStore type and also exposes the same
 * instance as a public field, which SyncSettings uses to write the sync folder.
 */
package app.cloud.android.prefs;

import app.cloud.prefs.PreferenceStore;
import app.core.main.prefs.SharedPreferencesStore;

import android.content.SharedPreferences;

public class AndroidPreferenceStore extends SharedPreferencesStore implements PreferenceStore {
    public final SharedPreferences sharedPreferences;

    public AndroidPreferenceStore(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
        this.sharedPreferences = sharedPreferences;
    }
}

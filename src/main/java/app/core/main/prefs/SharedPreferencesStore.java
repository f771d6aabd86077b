/*
 * Wraps Android SharedPreferences so callers can read and edit them directly.
 */
package app.core.main.prefs;

import android.content.SharedPreferences;

public class SharedPreferencesStore {
    public final SharedPreferences preferences;

    public SharedPreferencesStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}

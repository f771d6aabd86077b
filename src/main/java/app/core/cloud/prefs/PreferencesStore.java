package app.core.cloud.prefs;

import app.core.main.prefs.SharedPreferencesStore;

/** The settings the cloud synchronisation reads. */
public class PreferencesStore {
    public final SharedPreferencesStore store;

    public PreferencesStore(SharedPreferencesStore store) {
        this.store = store;
    }
}

package app.core.cloud.prefs;

import app.core.main.prefs.SharedPreferencesStore;

/** The settings the cloud sync reads. */
public class PreferencesStore {
    /**
     * Reads go through the store given at construction.
     */
    public final SharedPreferencesStore store;

    public PreferencesStore(SharedPreferencesStore store) {
        this.store = store;
    }
}

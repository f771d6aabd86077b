package app.cloud.prefs;

/** Where the cloud's settings are kept. */
public interface PreferenceStore {
}

package app.prefs;

/** The library's settings as the services read them. */
public class PreferencesAdapter {
    public final Preferences preferences;

    /**
     * Only wraps the Preferences passed in, fixed at construction.
     */
    public PreferencesAdapter(Preferences preferences) {
        this.preferences = preferences;
    }
}

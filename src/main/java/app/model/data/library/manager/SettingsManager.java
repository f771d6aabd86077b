package app.model.data.library.manager;

import app.core.main.prefs.PreferenceReader;

/** The library's settings, from its preference store. */
public class SettingsManager {
    public final PreferenceReader reader;

    /**
     * The reader is final, so it is fixed once here.
     */
    public SettingsManager(PreferenceReader reader) {
        this.reader = reader;
    }
}

package app.core.main.storage.prefs;

import app.core.main.prefs.SharedPreferencesStore;

import com.ixrovel.android.library.BookariApplication;

/** The app's own settings (not the library's), once the application has started. */
public class AppPreferencesStore extends SharedPreferencesStore {
    /**
     * Static and not set here, so it stays null until something assigns it.
     */
    public static AppPreferencesStore instance;

    /**
     * Backed by the application's app preferences, not the library's.
     */
    public AppPreferencesStore(BookariApplication application) {
        super(application.getAppPreferences());
    }
}

/*
 * Saves the usage-statistics choice under the preference's own key, then starts or stops the
 * application's analytics to match it.
 */
package app.core.android.prefs.activities;

import android.app.Activity;
import android.preference.Preference;

import com.ixrovel.android.library.BookariApplication;

/** Allowing usage statistics starts the analytics, refusing stops them. */
public class PersonalDataChangeListener implements Preference.OnPreferenceChangeListener {
    public final Activity activity;

    public PersonalDataChangeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        BookariApplication application = (BookariApplication) activity.getApplication();
        boolean allowed = Boolean.TRUE.equals(newValue);
        // commit writes synchronously, so the value is stored before the analytics start or stop.
        // Any value other than Boolean.TRUE counts as a refusal.
        application.getPreferences().edit().putBoolean(preference.getKey(), allowed).commit();
        if (allowed) {
            application.startAnalytics();
        } else {
            application.stopAnalytics();
        }
        return true;
    }
}

/*
 * Preference click that asks the application to open its store page. The activity's application
 * must be a BookariApplication, or the cast fails.
 */
package app.core.android.prefs.activities;

import android.app.Activity;
import android.preference.Preference;

import com.ixrovel.android.library.BookariApplication;

/** Opens the app's store page, to rate it. */
public class RateAppClickListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;

    public RateAppClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ((BookariApplication) activity.getApplication()).openStore();
        return true;
    }
}

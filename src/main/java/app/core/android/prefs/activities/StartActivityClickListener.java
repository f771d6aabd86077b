/*
 * A preference click handler that starts the activity class given at construction, using the held
 * activity as the Intent's context, and always reports the click as handled.
 */
package app.core.android.prefs.activities;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

/** Opens another settings screen. */
public class StartActivityClickListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;
    public final Class<? extends Activity> screen;

    public StartActivityClickListener(Activity activity, Class<? extends Activity> screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, screen));
        return true;
    }
}

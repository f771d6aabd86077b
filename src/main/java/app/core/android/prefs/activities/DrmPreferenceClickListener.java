package app.core.android.prefs.activities;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

/** Opens the DRM accounts screen. */
public class DrmPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;

    public DrmPreferenceClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent().setClassName(activity, "com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity"));
        return true;
    }
}

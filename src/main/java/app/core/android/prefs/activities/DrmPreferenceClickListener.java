/*
 * Preference click that opens the DRM accounts screen through
 * ManageDrmAccountsActivity.gotoDRMPref and returns true to mark the click as handled.
 */
package app.core.android.prefs.activities;

import android.app.Activity;
import android.preference.Preference;

import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;

/** Opens the DRM accounts screen. */
public class DrmPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;

    public DrmPreferenceClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ManageDrmAccountsActivity.gotoDRMPref(activity);
        return true;
    }
}

/*
 * Preference click that resolves a string resource to a URL only when clicked and opens it through
 * AndroidHelper.openLink. Returning true marks the click as handled.
 */
package app.core.android.prefs.activities;

import app.core.android.util.AndroidHelper;

import android.app.Activity;
import android.preference.Preference;

/** Opens a link resource in the app that shows it. */
public class LinkClickListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;
    public final int urlResId;

    public LinkClickListener(Activity activity, int urlResId) {
        this.activity = activity;
        this.urlResId = urlResId;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AndroidHelper.openLink(activity, activity.getString(urlResId));
        return true;
    }
}

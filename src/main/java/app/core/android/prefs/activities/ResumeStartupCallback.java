/*
 * Runs after startup to refresh the settings screen, unless that screen is finishing. It updates
 * the DRM entry, and adds the DRM preference and the cloud sync category when they are supported
 * and not yet on the screen. It then refreshes the cloud account entry.
 */
package app.core.android.prefs.activities;

import com.ixrovel.android.prefs.activities.EditPreferences;

/** Once the app is up, updates the settings' DRM and cloud account entries. */
public class ResumeStartupCallback implements Runnable {
    public final EditPreferences activity;

    public ResumeStartupCallback(EditPreferences activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.updateDrmPreference();
            // The findPreference checks keep an entry that is already on the screen from being
            // added a second time.
            if (!activity.application.services.drmManager.getPlugins().isEmpty() && activity.findPreference("drmPreference") == null) {
                activity.getPreferenceScreen().addPreference(activity.drmPreference);
            }
            if (activity.application.library.cloudSyncManager.isSupported() && activity.findPreference("BookariSyncCategory") == null) {
                activity.getPreferenceScreen().addPreference(activity.bookariSyncCategory);
            }
            activity.updateBookariSyncAccount(false);
        }
    }
}

/*
 * Runnable that asks the settings screen to refresh its cloud sync account entry, passing false.
 */
package app.core.android.prefs.activities;

import com.ixrovel.android.prefs.activities.EditPreferences;

/** Shows the activated cloud account in the settings. */
public class ActivateCloudAccountRunnable implements Runnable {
    public final EditPreferences activity;

    public ActivateCloudAccountRunnable(EditPreferences activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateBookariSyncAccount(false);
    }
}

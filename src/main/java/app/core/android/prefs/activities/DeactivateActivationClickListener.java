/*
 * Dialog button handler that lets the activation's DRM plugin remove it when a plugin is
 * registered. It then removes the activation from the account manager and refreshes the screen.
 */
package app.core.android.prefs.activities;

import android.content.DialogInterface;

import com.hw.cookie.drm.DrmActivation;
import com.ixrovel.android.prefs.activities.ManageDrmAccountsActivity;

/** Deactivates the account: its plugin lets it go, it leaves the list. */
public class DeactivateActivationClickListener implements DialogInterface.OnClickListener {
    public final ManageDrmAccountsActivity activity;
    public final DrmActivation activation;

    public DeactivateActivationClickListener(ManageDrmAccountsActivity activity, DrmActivation activation) {
        this.activity = activity;
        this.activation = activation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An activation with no plugin is still removed from the manager.
        if (activity.drmAccountManager.getPlugin(activation) != null) {
            activity.drmAccountManager.getPlugin(activation).removeActivation(activation);
        }
        activity.drmAccountManager.remove(activation);
        activity.updateDisplay();
    }
}

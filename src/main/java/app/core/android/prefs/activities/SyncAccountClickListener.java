/*
 * Chooses what the cloud-account preference does on click from the subscription passed in: a valid
 * one makes the settings screen add its sync entries with Modification.ADD, otherwise the screen's
 * DRM activation handler asks for a sign-in.
 */
package app.core.android.prefs.activities;

import android.preference.Preference;

import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.cloud.model.EndUserSubscription;

/** The cloud account entry: the account with a valid subscription, else the sign-in. */
public class SyncAccountClickListener implements Preference.OnPreferenceClickListener {
    public final EditPreferences activity;
    /**
     * The same subscription object is kept for the listener's life, and isValid is asked again on
     * each click.
     */
    public final EndUserSubscription subscription;

    public SyncAccountClickListener(EditPreferences activity, EndUserSubscription subscription) {
        this.activity = activity;
        this.subscription = subscription;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (subscription.isValid()) {
            activity.updateBookariSyncVisibility(EditPreferences.Modification.ADD);
        } else {
            activity.drmActivationHandler.requestSignIn();
        }
        return true;
    }
}

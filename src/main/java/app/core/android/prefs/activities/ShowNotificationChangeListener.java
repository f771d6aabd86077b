/*
 * Reacts to a notification preference being changed: unless the new value is exactly Boolean.TRUE,
 * it builds a NotificationProvider from the activity and the application's preferences and removes
 * the notification.
 */
package app.core.android.prefs.activities;

import app.library.task.NotificationProvider;

import android.app.Activity;
import android.preference.Preference;

import com.ixrovel.android.library.BookariApplication;

/** Turning the reading notification off removes it; the reader shows it again when on. */
public class ShowNotificationChangeListener implements Preference.OnPreferenceChangeListener {
    public final Activity activity;

    public ShowNotificationChangeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A null or non-boolean value counts as off here, since only an exact Boolean.TRUE skips
        // the removal.
        if (!Boolean.TRUE.equals(newValue)) {
            new NotificationProvider(activity, BookariApplication.instance.getPreferences()).removeNotification();
        }
        return true;
    }
}

/*
 * View click that starts the EditPreferences activity from the given activity with an explicit
 * intent.
 */
package app.core.android.prefs.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixrovel.android.prefs.activities.EditPreferences;

/** Opens the main settings from the reader settings. */
public class MoreSettingsClickListener implements View.OnClickListener {
    public final Activity activity;

    public MoreSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, EditPreferences.class));
    }
}

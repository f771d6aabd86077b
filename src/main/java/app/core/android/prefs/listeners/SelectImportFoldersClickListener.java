package app.core.android.prefs.listeners;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the folder selector, where the folders searched for e-books are chosen.
 */
public class SelectImportFoldersClickListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;

    public SelectImportFoldersClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent().setClassName(activity, "com.ixrovel.android.explorer.FolderSelectorActivity"));
        return true;
    }
}

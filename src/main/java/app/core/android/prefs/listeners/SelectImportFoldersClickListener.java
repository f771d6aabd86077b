/*
 * On click, starts a folder-manager activity named by a class-name string rather than a class
 * reference. The name is resolved only at run time, within the calling context's package.
 */
package app.core.android.prefs.listeners;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

/** Opens the import folders, searched for e-books. */
public class SelectImportFoldersClickListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;

    public SelectImportFoldersClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent().setClassName(activity, "com.ixrovel.android.library.activities.FolderManagerActivity"));
        return true;
    }
}

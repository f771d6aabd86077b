/*
 * On click, reads the lexicon entries from the application's file store and copies their names
 * into an array in list order. It then shows them in a list dialog that has only a close button.
 */
package app.core.android.prefs.listeners;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.data.core.lexicon.entries.EmbeddedDictionary;

import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.List;

/** Lists the bundled dictionaries in a dialog the screen keeps. */
public class EmbeddedDictionariesClickListener implements Preference.OnPreferenceClickListener {
    public final AbsDefaultPreferenceActivity activity;

    public EmbeddedDictionariesClickListener(AbsDefaultPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        List<EmbeddedDictionary> entries = activity.application.fileStore.getLexiconEntries();
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = entries.get(i).getName();
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.pref_embedded_dictionaries)
                .setItems(names, null)
                .setPositiveButton(R.string.close, null)
                .create();
        // The dialog is added to the activity before it is shown and removed again on dismiss, so
        // the activity's record of open dialogs drops it however it closes.
        dialog.setOnDismissListener(dismissed -> activity.removeDialog(dialog));
        activity.addDialog(dialog);
        dialog.show();
        return true;
    }
}

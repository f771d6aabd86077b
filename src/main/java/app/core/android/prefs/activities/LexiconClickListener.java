/*
 * Preference click that starts the EditLexiconPreferences screen through
 * StartActivityClickListener.
 */
package app.core.android.prefs.activities;

import android.app.Activity;

import com.ixrovel.android.prefs.activities.EditLexiconPreferences;

public class LexiconClickListener extends StartActivityClickListener {
    public LexiconClickListener(Activity activity) {
        super(activity, EditLexiconPreferences.class);
    }
}

package app.core.android.prefs.activities;

import android.app.Activity;

import com.ixrovel.android.prefs.activities.EditLexiconPreferences;

/** Opens the lexicon settings. */
public class LexiconClickListener extends StartActivityClickListener {
    public LexiconClickListener(Activity activity) {
        super(activity, EditLexiconPreferences.class);
    }
}

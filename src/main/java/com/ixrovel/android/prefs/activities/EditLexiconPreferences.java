/*
 * Lexicon settings screen. It loads preferences_lexicon, sends clicks on the embedded dictionaries
 * entry to EmbeddedDictionariesClickListener, and collects the embedded dictionary names into an
 * array.
 */
package com.ixrovel.android.prefs.activities;

import app.core.android.prefs.listeners.EmbeddedDictionariesClickListener;
import app.data.core.lexicon.entries.EmbeddedDictionary;

import android.os.Bundle;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.List;

public class EditLexiconPreferences extends AbsDefaultPreferenceActivity {

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public String getScreenName() {
        return "Lexicon";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_lexicon);

        findPreference("prefEmbeddedDictionaries").setOnPreferenceClickListener(new EmbeddedDictionariesClickListener(this));
        application.getSettings();

        List<EmbeddedDictionary> entries = application.fileStore.getLexiconEntries();

        // The array has one slot per entry, filled in list order; an empty list gives a
        // zero-length array.
        String[] dico = new String[entries.size()];

        int i = 0;
        for (EmbeddedDictionary entry : entries) {
            dico[i] = entry.getName();
            i++;
        }
    }
}

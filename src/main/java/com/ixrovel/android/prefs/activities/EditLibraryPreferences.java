/*
 * Library settings screen. The import-folder entry gets a click listener when folder import is
 * enabled and is removed from the preferencesLibrary group otherwise. generateCovers always gets
 * its listener, and the toolbar shows the library title.
 */
package com.ixrovel.android.prefs.activities;

import app.core.android.prefs.listeners.GenerateCoversClickListener;
import app.core.android.prefs.listeners.SelectImportFoldersClickListener;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import config.Features;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class EditLibraryPreferences extends AbsDefaultPreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_library);

        Preference dirPref = findPreference("selectImportFolders");

        if (Features.isFolderImportEnabled()) {
            dirPref.setOnPreferenceClickListener(new SelectImportFoldersClickListener(this));
        } else {
            removePreferenceFrom((PreferenceGroup) findPreference("preferencesLibrary"), dirPref);
        }
        findPreference("generateCovers").setOnPreferenceClickListener(new GenerateCoversClickListener(this));
    }

    @Override
    public String getScreenName() {
        return "Library";
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume and replaces the title set by setContentView. That call
        // already happened in onCreate, so toolbar is not null here.
        toolbar.setTitle(R.string.prefs_library);
    }
}

/*
 * Shows the reader key settings from their XML resource, sets the toolbar title on every resume
 * and reports "Reader/Keys" as its screen name.
 */
package com.ixrovel.android.prefs.activities;

import android.os.Bundle;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class EditReaderKeyPreferences extends AbsDefaultPreferenceActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_reader_keys);
    }

    public void onResume() {
        super.onResume();
        toolbar.setTitle(R.string.prefs_reader_keys);
    }

    public String getScreenName() {
        return "Reader/Keys";
    }
}

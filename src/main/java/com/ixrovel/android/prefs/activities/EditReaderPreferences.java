/*
 * Builds the reader settings screen, opens the gesture and key sub-screens on click, and removes
 * entries that do not fit the launching intent or the device. The gesture and key entries follow
 * support flags from AppServices.stringUtils, which are checked again on each resume;
 * gesturesVisible and keysVisible record whether each entry is currently on the screen and start
 * true because the XML includes both.
 */
package com.ixrovel.android.prefs.activities;

import app.core.android.prefs.activities.MoreSettingsClickListener;
import app.core.android.prefs.activities.StartActivityClickListener;
import app.core.ui.utils.AndroidUtils;
import app.util.common.DeviceUtils;
import app.util.AppServices;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.widgets.ViewPreferenceScreen;

public class EditReaderPreferences extends AbsDefaultPreferenceActivity {

    public Preference gesturesPreference;
    public boolean gesturesVisible = true;
    public Preference keysPreference;
    public boolean keysVisible = true;

    /**
     * Changes the screen only when the visibility actually changes and returns the state to store.
     * For example, current true and new false removes the entry and returns false; a later call
     * with false and false does nothing and returns false.
     */
    public final boolean updatePreferenceVisibility(Preference preference, boolean currentVisibility, boolean newVisibility) {
        if (currentVisibility == newVisibility) {
            return currentVisibility;
        }
        if (newVisibility) {
            getPreferenceScreen().addPreference(preference);
        } else {
            removePreferenceFrom(getPreferenceScreen(), preference);
        }
        return newVisibility;
    }

    public final void updateVisibility() {
        this.gesturesVisible = updatePreferenceVisibility(this.gesturesPreference, this.gesturesVisible, AppServices.stringUtils.supportsGestures());
        this.keysVisible = updatePreferenceVisibility(this.keysPreference, this.keysVisible, AppServices.stringUtils.supportsKeys());
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_reader);
        // The global settings entry stays only when the intent sets SHOW_GLOBAL_SETTINGS; without
        // the extra it defaults to false and the entry is removed. Its listener and widgets are
        // set up before that decision.
        boolean showGlobalPref = getIntent().getBooleanExtra("SHOW_GLOBAL_SETTINGS", false);
        ViewPreferenceScreen viewPreferenceScreen = (ViewPreferenceScreen) findPreference("preferencesGlobalSettings");
        viewPreferenceScreen.viewClickListeners.put(R.id.more_settings, new MoreSettingsClickListener(this));
        viewPreferenceScreen.widgetsEnabled = true;
        viewPreferenceScreen.refreshViews();
        if (!showGlobalPref) {
            removePreferenceFrom(getPreferenceScreen(), viewPreferenceScreen);
        }

        Preference readerGestures = findPreference("readerGestures");
        if (readerGestures != null)
            readerGestures.setOnPreferenceClickListener(new StartActivityClickListener(this, EditReaderGesturePreferences.class));

        Preference readerKeys = findPreference("readerKeys");
        if (readerKeys != null)
            readerKeys.setOnPreferenceClickListener(new StartActivityClickListener(this, EditReaderKeyPreferences.class));

        // Page animations are removed on e-ink devices.
        if (DeviceUtils.isEInkDevice()) {
            removePreference(findPreference("readerAnimations"));
        }
        // The entries are captured before updateVisibility runs, so the initial true flags match
        // the entries the XML placed on the screen.
        gesturesPreference = findPreference("readerGestures");
        keysPreference = findPreference("readerKeys");
        updateVisibility();
        PreferenceCategory preferencesReaderEpub2 = (PreferenceCategory) findPreference("preferencesReaderEpub2");
        // The double-page entry is removed when the device does not support double pages.
        if (!AndroidUtils.supportsDoublePage()) {
            removePreferenceFrom(preferencesReaderEpub2, findPreference("readerEpubDoublePage"));
        }
        removePreferenceFrom(preferencesReaderEpub2, findPreference("readerEpubPageBorders"));

        removePreferenceFrom(preferencesReaderEpub2, findPreference("readerEpubPageBorders"));
        removePreference(findPreference("readerTOCHidePageNumber"));

        preferencesReaderEpub2.getPreferenceCount();
        removePreferenceFrom(getPreferenceScreen(), findPreference("preferencesReaderEpub2"));
        removePreferenceFrom(getPreferenceScreen(), findPreference("preferencesReaderEpub3"));
    }

    public void onResume() {
        super.onResume();
        updateVisibility();
        this.toolbar.setTitle(R.string.prefs_reader);
    }

    public String getScreenName() {
        return "Reader";
    }
}

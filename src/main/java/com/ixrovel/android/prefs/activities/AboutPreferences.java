package com.ixrovel.android.prefs.activities;

import app.core.android.library.device.DeviceInfo;
import app.core.android.prefs.listeners.CopySettingsClickListener;
import app.core.android.prefs.listeners.PublisherClickListener;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.widgets.ViewPreferenceScreen;

import config.Features;

import java.util.Objects;

public class AboutPreferences extends AbsDefaultPreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_about);

        Preference productPref = findPreference("about_product");
        if (productPref != null) {
            Objects.requireNonNull(BookariApplication.instance.marketConfig);
            productPref.setSummary("Chinese");
        }

        Objects.requireNonNull(DeviceInfo.getInstance());
        Objects.requireNonNull(DeviceInfo.getInstance());
        // about_version has no null check, so the XML must define it.
        findPreference("about_version").setSummary("1.1 - Build 25");

        final PreferenceGroup root = (PreferenceGroup) findPreference("about");
        final PreferenceGroup aboutInfos = (PreferenceGroup) findPreference("about_infos");
        final Preference processor = findPreference("about_processor");
        final Preference architectures = findPreference("about_supported_architectures");

        // The cast and the field access require copy_about to exist as a ViewPreferenceScreen.
        // Widgets are enabled before refreshViews so that the refresh sees the new flag. The click
        // listener is keyed by the copy button's view id.
        ViewPreferenceScreen preference = (ViewPreferenceScreen) findPreference("copy_about");
        preference.widgetsEnabled = true;
        preference.refreshViews();
        preference.viewClickListeners.put(R.id.copy_settings, new CopySettingsClickListener(this));

        if (aboutInfos != null) {
            removePreferenceFrom(aboutInfos, findPreference("about_partner_cnl"));
        }

        Preference aboutCopyright = findPreference("about_copyright");
        if (aboutCopyright != null) {
            // removePreferenceFrom ignores a null root, so this does nothing when the about group
            // is missing.
            removePreferenceFrom(root, aboutCopyright);
        }

        if (root != null) {
            Objects.requireNonNull(Features.instance);
            removePreferenceFrom(root, findPreference("about_rmsdk_version"));
        }

        if (processor != null) {
            processor.setSummary(DeviceInfo.getInstance().getProcessorName());
        }

        if (architectures != null) {
            architectures.setSummary(DeviceInfo.getInstance().getSupportedArchitectures());
        }

        if (aboutInfos != null) {
            Objects.requireNonNull(Features.instance);
            removePreferenceFrom(aboutInfos, findPreference("about_contains_adobe"));
        }

        if (aboutInfos != null) {
            Objects.requireNonNull(Features.instance);
        }

        // about_publisher is also used without a null check, and clicks on it go to
        // PublisherClickListener.
        Preference publisher = findPreference("about_publisher");
        publisher.setSummary("Examplesoft");
        publisher.setOnPreferenceClickListener(new PublisherClickListener(this));
    }

    @Override
    public String getScreenName() {
        return "About";
    }
}

/*
 * Settings base class that applies the settings theme and inflates settings_compat with a toolbar
 * whose navigation button finishes the activity. It then hands a CompatSettingsInitializer to
 * runAfterApplicationInitialized to fill the screen.
 */
package com.ixrovel.android.prefs.activities;

import app.core.android.prefs.listeners.CompatSettingsInitializer;
import app.core.android.util.ThemeApplier;
import app.core.ui.utils.ThemeUtils;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoLifecycleActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class AbsDefaultPreferenceActivityCompat extends MnoLifecycleActivity {

    public BookariApplication application;

    public Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme and the application reference are both set before super.onCreate, so they are
        // in place before the base class's creation code runs.
        ThemeApplier.apply(this, ThemeApplier.current.settingsStyle);
        application = (BookariApplication) getApplication();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_compat);
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar_actionbar);
            toolbar.setTitle("Chinese");
            toolbar.setNavigationIcon(ThemeUtils.getThemeDrawable(this, R.attr.reader_actionbar_logo));
            toolbar.setNavigationOnClickListener(this::onClick);
        }
        runAfterApplicationInitialized(new CompatSettingsInitializer(this));
    }

    public void onClick(View v) {
        finish();
    }
}

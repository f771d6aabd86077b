/*
 * Base class for the settings screens. It applies the settings theme, wraps the preference list in
 * the shared settings layout with a toolbar and a hidden ad footer, and points the preference
 * manager at the application's own preferences. A DialogManager follows the lifecycle: it is
 * attached on restart and on resume, detached on stop and released on destroy. The DialogHost
 * callbacks add dialogs to it and remove them. Subclasses supply getScreenName, which names the
 * page tracked on each resume.
 */
package com.ixrovel.android.prefs.activities;

import app.ui.ads.AdsHelper;
import app.startup.StartupManager;
import app.core.android.library.TrackPageTask;
import app.startup.ui.DialogHost;
import app.core.android.library.dialogs.DialogManager;
import app.core.android.util.AndroidHelper;
import app.core.android.util.ThemeApplier;
import app.core.ui.utils.ThemeUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.HtmlTextViewActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import tasks.background.core.exec.BackgroundExecutor;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbsDefaultPreferenceActivity extends RxAppCompatPreferenceActivity implements DialogHost, View.OnClickListener {

    public DialogManager dialogManager;

    public BookariApplication application;

    public StartupManager startupManager;

    public int layoutResId;

    public Toolbar toolbar;

    /**
     * Does nothing if either the group or the preference is missing, which lets callers pass
     * findPreference results straight in.
     */
    public static void removePreferenceFrom(PreferenceGroup root, Preference preference) {
        if (root != null && preference != null) {
            root.removePreference(preference);
        }
    }

    /**
     * Also drops the dialog from hiddenDialogs, so a re-added dialog is tracked only as active.
     * removeDialog touches only the dialogs list.
     */
    @Override
    public void addDialog(Dialog dialog) {
        dialogManager.dialogs.add(dialog);
        dialogManager.hiddenDialogs.remove(dialog);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * A request for the name "default" returns the application's preferences instead of a file of
     * that name. Because onCreate sets the preference manager's name to "default", the preference
     * screens read and write BookariApplication's preferences.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        SharedPreferences sPrefs;
        if ("default".equals(name)) {
            sPrefs = BookariApplication.instance.getPreferences();
        } else {
            sPrefs = super.getSharedPreferences(name, mode);
        }
        return sPrefs;
    }

    public SharedPreferences getSharedPrefs() {
        return getPreferenceManager().getSharedPreferences();
    }

    public abstract String getScreenName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that views created afterwards use the
        // settings style.
        ThemeApplier.apply(this, ThemeApplier.current.settingsStyle);
        super.onCreate(savedInstanceState);

        // setTaskDescription with a TaskDescription exists only from API 21, hence the check.
        if (AndroidHelper.isSdkAtLeast(21)) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
            setTaskDescription(new ActivityManager.TaskDescription(
                    "Chinese", icon, ContextCompat.getColor(this, R.color.mainThemeColor)));
        }

        // mainCont only supplies layout parameters; inflating with attachToRoot false does not add
        // the settings layout to it.
        LinearLayout mainCont = new LinearLayout(this);
        ViewGroup settingsLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.settings, mainCont, false);
        ViewGroup contentWrapper = settingsLayout.findViewById(R.id.content_wrapper);

        // layoutResId is the id last recorded by setContentView(int), and it must be set by this
        // point, or there is no layout to inflate into content_wrapper.
        LayoutInflater.from(this).inflate(layoutResId, contentWrapper, true);

        // This goes through the setContentView(View) override, which looks up the toolbar.
        setContentView(settingsLayout);
        dialogManager = new DialogManager(this);

        // Add ad info
        AdView banner = (AdView) getLayoutInflater().inflate(R.layout.panel_ads, getListView(), false);
        // The banner is inflated against the list view for its layout parameters, hidden via
        // AdsHelper, and only then added as a list footer.
        AdsHelper.hideAd(banner, true);
        getListView().addFooterView(banner);
        application = (BookariApplication) getApplication();
        startupManager = new StartupManager(application, this, new AtomicBoolean());
        getPreferenceManager().setSharedPreferencesName("default");
        // If the application is already initialized, the main screen is shown. Otherwise startup
        // runs only for non-premium users, so a premium user on an uninitialized application gets
        // neither.
        if (application.initialized) {
            AndroidHelper.showMainScreen(this);
        } else if (!application.isPremiumActive()) {
            startupManager.start();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialogManager.release();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        dialogManager.attach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, AboutPreferences is tracked as "Preferences/About", and the tracking task
        // is handed to the background executor.
        String screen = "Preferences/" + getScreenName();
        Objects.requireNonNull(application);
        BackgroundExecutor.instance.execute(new TrackPageTask(application, screen));
        dialogManager.attach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        dialogManager.detach();
    }

    @Override
    public void removeDialog(Dialog dialog) {
        dialogManager.dialogs.remove(dialog);
    }

    public void showHtmlText(String title, int resourceId) {
        String contents = AndroidHelper.loadHtmlText(resourceId);

        // the HTML resource which should be displayed
        Intent myIntent = new Intent(this, HtmlTextViewActivity.class);
        // The casts select the CharSequence overload of putExtra for the title and the HTML
        // contents.
        myIntent.putExtra("TITLE", (CharSequence) title);
        myIntent.putExtra("CONTENTS", (CharSequence) contents);
        myIntent.putExtra("ADD_MARGINS", true);
        startActivity(myIntent);
    }

    @Override
    public Preference findPreference(CharSequence key) {
        return super.findPreference(key);
    }

    public void removePreference(Preference preference) {
        PreferenceScreen root = getPreferenceScreen();
        removePreferenceFrom(root, preference);
    }

    /**
     * Only records the id instead of inflating. A layout set this way before onCreate builds its
     * views ends up inside content_wrapper.
     */
    @Override
    public void setContentView(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * The toolbar is looked up only on the first call, so the view must contain toolbar_actionbar.
     * Its navigation click comes to onClick, which finishes the activity.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar_actionbar);
            toolbar.setTitle("Chinese");
            toolbar.setNavigationIcon(ThemeUtils.getThemeDrawable(this, R.attr.reader_actionbar_logo));
            toolbar.setNavigationOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}

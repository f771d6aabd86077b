/*
 * Gives every screen the app's common lifecycle. onCreate launches a StartupManager when the
 * application has no library yet, except on the splash screen. onContentChanged binds views with
 * ButterKnife and installs the optional toolbar and home icon, and onStart reports a screen view
 * when a tracking name is given. Subclasses override the zero or null hooks for the menu, icon and
 * tracking name. Dialogs registered through the DialogHost methods are dismissed on destroy, and
 * runAfterApplicationInitialized starts the startup if needed before queuing its task.
 */
package com.ixrovel.android.library.activities;

import app.appdata.AppData;
import app.data.BaseManager;
import app.startup.StartupManager;
import app.startup.ui.DialogHost;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.util.network.NetworkUtils;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/** The base of the app's screens. */
public abstract class MnoActivity extends RxAppCompatActivity implements DialogHost {
    public StartupManager startupManager;
    /**
     * Dialogs still open for this screen; onDestroy dismisses them so none outlives the window.
     */
    public final List<Dialog> dialogs = new ArrayList<>();
    public Toolbar toolbar;
    public ActionBar actionBar;
    public DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash screen runs its own start through runStartup, so it is left out here.
        if (getBookariApplication().library == null && !(this instanceof SplashScreenActivity)) {
            startupManager = new StartupManager(getBookariApplication(), this, getBookariApplication().initializing);
            startupManager.startNow();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ButterKnife.bind(this);
        // A toolbar bound from the layout becomes the action bar only when none was set, so a
        // screen that set its own keeps it.
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        actionBar = getSupportActionBar();
        // 0 means no custom icon, which leaves the default up indicator.
        if (actionBar != null && getIconResId() != 0) {
            actionBar.setHomeAsUpIndicator(getIconResId());
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public int getMenuResId() {
        return 0;
    }

    public int getIconResId() {
        return 0;
    }

    public String getTrackingName() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getTrackingName() != null) {
            BookariApplication.trackEvent("Screen", "View", getTrackingName());
        }
    }

    public void showToast(int resId, int duration) {
        Toast.makeText(this, resId, duration).show();
    }

    public void trackEvent(String category, String action, String label) {
        BookariApplication.trackEvent(category, action, label);
    }

    public String getActivityName() {
        return getClass().getSimpleName();
    }

    public BookariApplication getBookariApplication() {
        return (BookariApplication) getApplication();
    }

    public BaseManager getManager() {
        return getBookariApplication().library;
    }

    public AppData getApp() {
        return getBookariApplication().appData;
    }

    public boolean isOnline() {
        return NetworkUtils.instance.isConnected();
    }

    /** Initialises the app if no start runs yet, then checks the licence. */
    public void runStartup() {
        if (startupManager == null) {
            startupManager = new StartupManager(getBookariApplication(), this, getBookariApplication().initializing);
            startupManager.start();
        }
    }

    public void runAfterApplicationInitialized(Runnable task) {
        // A StartupManager is created only when the app is not initialised and this screen has
        // none yet; the task is then handed to runAfterStartup either way.
        if (!StartupManager.isInitialized() && startupManager == null) {
            startupManager = new StartupManager(getBookariApplication(), this, getBookariApplication().initializing);
            startupManager.start();
        }
        StartupManager.runAfterStartup(task);
    }

    @Override
    protected void onDestroy() {
        // Iterates over a copy so that removeDialog calls made while dismissing cannot change the
        // list mid-loop.
        for (Dialog dialog : new ArrayList<>(dialogs)) {
            dialog.dismiss();
        }
        dialogs.clear();
        super.onDestroy();
    }

    @Override
    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
    }

    @Override
    public void removeDialog(Dialog dialog) {
        dialogs.remove(dialog);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void onCheckedApplicationValidity() {
    }
}

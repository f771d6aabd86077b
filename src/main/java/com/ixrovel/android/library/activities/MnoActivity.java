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


/**
 * The base of the app's screens. A screen opened while the application is not initialised yet
 * starts the initialisation itself (the splash screen does it on start).
 */
public abstract class MnoActivity extends RxAppCompatActivity implements DialogHost {
    public StartupManager startupManager;
    /** The dialogs shown for this screen, dismissed when it goes. */
    public final List<Dialog> dialogs = new ArrayList<>();
    /** The layout's toolbar (id toolbar) and drawer (id drawer_layout), and the action bar, when there are. */
    public Toolbar toolbar;
    public ActionBar actionBar;
    public DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getBookariApplication().library == null && !(this instanceof SplashScreenActivity)) {
            startupManager = new StartupManager(getBookariApplication(), this, getBookariApplication().initializing);
            startupManager.startNow();
        }
    }

    /** Binds the views of the layout just set (ButterKnife) and makes its toolbar the action bar. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ButterKnife.bind(this);
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null && getIconResId() != 0) {
            actionBar.setHomeAsUpIndicator(getIconResId());
        }
    }

    /** The screen's menu, inflated into the action bar; 0 for none. */
    public int getMenuResId() {
        return 0;
    }

    /** The icon of the action bar's up button; 0 for the default arrow. */
    public int getIconResId() {
        return 0;
    }

    /** The name under which the screen's views are tracked; null leaves them untracked. */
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

    public String getActivityName() {
        return getClass().getSimpleName();
    }

    public BookariApplication getBookariApplication() {
        return (BookariApplication) getApplication();
    }

    /** The library's data manager. */
    public BaseManager getManager() {
        return getBookariApplication().library;
    }

    public AppData getApp() {
        return getBookariApplication().appData;
    }

    public boolean isOnline() {
        return NetworkUtils.instance.isConnected();
    }

    /** Runs the task on the main thread once the application is initialised, starting it if needed. */
    public void runAfterApplicationInitialized(Runnable task) {
        if (!StartupManager.isInitialized() && startupManager == null) {
            startupManager = new StartupManager(getBookariApplication(), this, getBookariApplication().initializing);
            startupManager.start();
        }
        StartupManager.runAfterStartup(task);
    }

    @Override
    protected void onDestroy() {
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

    /** The licence was checked; startupManager.licenceValid tells the result. */
    public void onCheckedApplicationValidity() {
    }
}

package com.ixrovel.android.library.activities;

import app.appdata.AppData;
import app.data.BaseManager;
import app.startup.StartupManager;

import android.os.Bundle;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.util.network.NetworkUtils;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;


/**
 * The base of the app's screens. A screen opened while the application is not initialised yet
 * starts the initialisation itself (the splash screen does it on start).
 */
public abstract class MnoActivity extends RxAppCompatActivity {
    public StartupManager startupManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getBookariApplication().library == null && !(this instanceof SplashScreenActivity)) {
            startupManager = new StartupManager(getBookariApplication(), this, getBookariApplication().initializing);
            startupManager.startNow();
        }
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

    /** The licence was checked; startupManager.licenceValid tells the result. */
    public void onCheckedApplicationValidity() {
    }
}

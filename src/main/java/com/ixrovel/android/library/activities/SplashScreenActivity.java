/*
 * Provides the base for splash screens. It keeps the app data, optionally goes full screen, and
 * leaves the start itself to runStartup. When the startup reports a valid licence, an update check
 * runs. Dismissing the global popup calls the subclass's gotoNext, and onStartupComplete opens the
 * home screen with the subclass transition. The AppEnvironment hands results to onReaderClosed, so
 * the splash finishes when the single-book reader it opened returns.
 */
package com.ixrovel.android.library.activities;

import app.appdata.AppData;
import app.core.main.popup.PopupRequest;
import app.core.ui.AppEnvironment;
import app.core.ui.utils.ScreenTransitions;
import app.update.UpdateChecker;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixrovel.android.home.HomeActivity;
import com.trello.rxlifecycle4.LifecycleTransformer;

/** Runs the app's start when in front; goes on only with a valid licence. */
public abstract class SplashScreenActivity extends MnoActivity implements PopupRequest {
    public AppData app;
    public final AppEnvironment appEnv = new AppEnvironment(this::onReaderClosed);

    public abstract ScreenTransitions.Transition getTransition();

    public abstract void gotoNext();

    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = getApp();
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    /** The reader the splash opened has closed: the app closes with it. */
    public boolean onReaderClosed(int requestCode, int resultCode, Intent data) {
        // Only the single-book request code is handled; returning false leaves other results to
        // other handlers.
        if (requestCode != BookariSingleBookSplashScreen.REQUEST_CODE) {
            return false;
        }
        finish();
        return true;
    }

    @Override
    public void runStartup() {
        super.onResume();
        super.runStartup();
    }

    @Override
    public void onCheckedApplicationValidity() {
        if (startupManager.licenceValid) {
            new UpdateChecker(getBookariApplication(), this).check(this);
        }
    }

    @Override
    public void onGlobalPopupDismissed() {
        gotoNext();
    }

    public void onStartupComplete() {
        startActivity(new Intent(this, HomeActivity.class));
        ScreenTransitions.Transition transition = getTransition();
        // The subclass transition replaces the default animation when the home screen starts.
        overridePendingTransition(transition.enterAnim, transition.exitAnim);
    }

    public void releaseResources() {
        getWindow().setBackgroundDrawable(null);
    }
}

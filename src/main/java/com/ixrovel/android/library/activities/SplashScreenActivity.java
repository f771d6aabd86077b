package com.ixrovel.android.library.activities;

import app.core.main.popup.PopupRequest;
import app.core.ui.utils.ScreenTransitions;
import app.startup.StartupManager;
import app.update.UpdateChecker;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixrovel.android.home.HomeActivity;

/**
 * A splash screen: it runs the app's start (initialisation and licence check) when it comes to the
 * front, and goes on to the next screen only with a valid licence.
 */
public abstract class SplashScreenActivity extends MnoActivity implements PopupRequest {
    public abstract ScreenTransitions.Transition getTransition();

    public abstract void gotoNext();

    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void runStartup() {
        super.onResume();
        if (startupManager == null) {
            startupManager = new StartupManager(getBookariApplication(), this, getBookariApplication().initializing);
            startupManager.start();
        }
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
        overridePendingTransition(transition.enterAnim, transition.exitAnim);
    }

    public void releaseResources() {
        getWindow().setBackgroundDrawable(null);
    }
}

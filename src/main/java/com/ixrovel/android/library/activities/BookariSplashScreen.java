/*
 * Startup splash screen that fades in, hides the views with ids rmsdk and urms, and schedules
 * SplashInitAction to run after the application is initialized. onResume runs the startup sequence
 * without calling the superclass.
 */
package com.ixrovel.android.library.activities;

import app.core.ui.SplashHelper;
import app.core.ui.screens.splash.SplashInitAction;
import app.core.ui.utils.ScreenTransitions;
import app.core.ui.utils.ThemeUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public class BookariSplashScreen extends SplashScreenActivity {
    public static final int REQUEST_CODE;
    public SplashHelper splashHelper;
    public boolean started = false;

    static {
        REQUEST_CODE = 0;
    }

    @Override
    public ScreenTransitions.Transition getTransition() {
        return ScreenTransitions.Transitions.FADE;
    }

    /**
     * Completes startup and releases resources before this screen finishes.
     */
    @Override
    public void gotoNext() {
        onStartupComplete();
        releaseResources();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashHelper = new SplashHelper(this);
        setContentView(R.layout.splash_screen);

        ThemeUtils.setVisible(findViewById(R.id.rmsdk), false);
        ThemeUtils.setVisible(findViewById(R.id.urms), false);

        runAfterApplicationInitialized(new SplashInitAction(this));
    }

    /**
     * No super call: resuming only runs runStartup.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onResume() {
        runStartup();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public String getActivityName() {
        return "BookariSplashScreen";
    }
}

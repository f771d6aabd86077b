/*
 * Splash screen for opening a single book. After the application is initialized, it loads splash
 * data on an IO thread and hands the result to SplashSuccessHandler or SplashErrorHandler on the
 * main thread. Both gotoNext and the dismissal of a global popup start that loading. onCreate sets
 * the layout and schedules SplashInitAction, onCheckedApplicationValidity schedules
 * AppReadyAction, and onResume runs the startup sequence without calling the superclass.
 */
package com.ixrovel.android.library.activities;

import app.core.ui.SplashHelper;
import app.core.main.popup.PopupRequest;
import app.core.ui.reader.opening.BookOpener;
import app.core.ui.screens.splash.SplashInitAction;
import app.core.ui.screens.splash.AppReadyAction;
import app.core.ui.screens.splash.BookOpenCallback;
import app.core.ui.screens.splash.SplashDataLoader;
import app.core.ui.screens.splash.SplashErrorHandler;
import app.core.ui.screens.splash.SplashSuccessHandler;
import app.core.ui.utils.ScreenTransitions;
import app.core.ui.utils.ThemeUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class BookariSingleBookSplashScreen extends SplashScreenActivity implements PopupRequest {
    public static final int REQUEST_CODE;
    public SplashHelper splashHelper;
    public boolean started = false;

    static {
        REQUEST_CODE = 0;
    }

    @Override
    public ScreenTransitions.Transition getTransition() {
        return ScreenTransitions.Transitions.SLIDE;
    }

    /**
     * Opens the book through BookOpener on the app's library holder, with a BookOpenCallback for
     * this screen and book as its callback.
     */
    public final void openBook(BookInfos bookInfos) {
        new BookOpener(bookInfos, app.libraryHolder, new BookOpenCallback(this, bookInfos)).start(this);
    }

    /**
     * Shows the spinner, then runs SplashDataLoader on an IO thread; bindLifecycle ties the
     * subscription to this screen.
     */
    public final void loadSplashData() {
        ThemeUtils.setVisible(findViewById(R.id.spin_kit));
        SplashDataLoader task = new SplashDataLoader(this);
        Observable.defer(task).subscribeOn(Schedulers.io()).compose(bindLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SplashSuccessHandler(this), new SplashErrorHandler(this), Functions.EMPTY_ACTION);
    }

    /**
     * Passing 0, 0 removes the closing animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void gotoNext() {
        loadSplashData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go first to the app's result handler, and the superclass sees only those it did
        // not handle.
        if (!appEnv.resultHandler.handle(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCheckedApplicationValidity() {
        super.onCheckedApplicationValidity();

        runAfterApplicationInitialized(new AppReadyAction(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashHelper = new SplashHelper(this);
        setContentView(R.layout.single_book_splash_screen);

        runAfterApplicationInitialized(new SplashInitAction(this));
    }

    @Override
    public void onGlobalPopupDismissed() {
        loadSplashData();
    }

    /**
     * onResume skips the superclass and only runs runStartup; the lint suppression covers that
     * missing super call.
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
        return "BookariSingleBookSplashScreen";
    }
}

/*
 * Routes a PreferenceActivity's lifecycle, content view and menu inflater through an
 * AppCompatDelegate, created lazily on first use. Each lifecycle override calls the platform
 * method and forwards the same event to the delegate, which needs to see every one of them.
 */
package com.ixrovel.android.prefs.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

/** A PreferenceActivity with an AppCompat delegate, for the app's AppCompat theme and widgets. */
public abstract class RxAppCompatPreferenceActivity extends PreferenceActivity {
    private AppCompatDelegate delegate;

    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view factory is installed before super.onCreate so that views inflated during
        // creation go through AppCompat.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void setContentView(View view) {
        // Of the setContentView overloads, only this one is overridden here.
        getDelegate().setContentView(view);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }
}

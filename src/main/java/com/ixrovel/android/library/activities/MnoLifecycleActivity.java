package com.ixrovel.android.library.activities;

/**
 * A screen whose setup waits for the application's initialisation (runAfterApplicationInitialized).
 */
public abstract class MnoLifecycleActivity extends MnoActivity {
}

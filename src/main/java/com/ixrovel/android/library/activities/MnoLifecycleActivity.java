package com.ixrovel.android.library.activities;

/** A screen whose setup waits for the app's initialisation. */
public abstract class MnoLifecycleActivity extends MnoActivity {
}

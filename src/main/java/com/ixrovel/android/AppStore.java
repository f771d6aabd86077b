package com.ixrovel.android;

/** The app's stores, by the name shown to the user. */
public enum AppStore {
    GOOGLE_PLAY("Google Play");

    /**
     * Display text for the user, e.g. "Google Play".
     */
    public final String storeName;

    AppStore(String storeName) {
        this.storeName = storeName;
    }
}

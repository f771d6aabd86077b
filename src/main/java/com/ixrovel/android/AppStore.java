package com.ixrovel.android;

/** The stores the app is sold in, by the name shown to the user. */
public enum AppStore {
    GOOGLE_PLAY("Google Play");

    public final String storeName;

    AppStore(String storeName) {
        this.storeName = storeName;
    }
}

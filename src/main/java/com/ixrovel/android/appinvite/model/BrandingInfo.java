package com.ixrovel.android.appinvite.model;

/** How the app is branded for the store: its splash screen and the OPDS feed of its home screen. */
public class BrandingInfo {
    private SplashScreen splashScreen;
    private String homeOpdsUrl;

    public SplashScreen getSplashScreen() {
        return splashScreen;
    }

    public String getHomeOpdsUrl() {
        return homeOpdsUrl;
    }
}

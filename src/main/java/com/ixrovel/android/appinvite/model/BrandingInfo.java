package com.ixrovel.android.appinvite.model;

/** The app's store branding: its splash screen and its home screen's OPDS feed. */
public class BrandingInfo {
    private SplashScreen splashScreen;
    /**
     * The OPDS feed link the home screen opens, as the store gives it.
     */
    private String homeOpdsUrl;

    public SplashScreen getSplashScreen() {
        return splashScreen;
    }

    public String getHomeOpdsUrl() {
        return homeOpdsUrl;
    }
}

package com.ixrovel.android.appinvite.model;

/** The splash screen of a store: its background colour (#rrggbb) and the link of its image. */
public class SplashScreen {
    private String bgColor;
    private String image;

    public String getBgColor() {
        return bgColor;
    }

    public String getImage() {
        return image;
    }
}

package com.ixrovel.android.appinvite.model;

/** A store's splash screen: background colour (#rrggbb) and image link. */
public class SplashScreen {
    /**
     * Colour as "#rrggbb", e.g. "#1a2b3c"; the image is a link.
     */
    private String bgColor;
    private String image;

    public String getBgColor() {
        return bgColor;
    }

    public String getImage() {
        return image;
    }
}

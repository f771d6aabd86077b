package com.ixrovel.android.appinvite.model;

/** The screen to open once signed in, by a link the app handles (book://, opds://). */
public class NavigationAction {
    private String url;

    public String getUrl() {
        return url;
    }
}

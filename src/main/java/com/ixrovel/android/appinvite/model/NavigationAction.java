package com.ixrovel.android.appinvite.model;

/** The screen to open once signed in, by an app link (book://, opds://). */
public class NavigationAction {
    /**
     * A link with the app's own scheme, read as given.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}

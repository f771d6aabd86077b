package com.ixrovel.android.partners;

/** A book a partner asked the app to download, by its link. */
public class DownloadBook {
    public final String url;

    public DownloadBook(String url) {
        this.url = url;
    }
}

package com.ixrovel.android.partners;

/** A book a partner asked to download, by its link. */
public class DownloadBook {
    /**
     * The link exactly as the partner gave it.
     */
    public final String url;

    public DownloadBook(String url) {
        this.url = url;
    }
}

package com.ixrovel.android.appinvite.model;

import java.util.List;

/** The links of the store's books to download into the library. */
public class NoDrmDownloads {
    /**
     * Also inherited by the Adobe and LCP sign-ins as their book links.
     */
    private List<String> files;

    public List<String> getFiles() {
        return files;
    }
}

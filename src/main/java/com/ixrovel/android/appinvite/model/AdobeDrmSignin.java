package com.ixrovel.android.appinvite.model;

/** The store's Adobe DRM account, and the links of the books bought there. */
public class AdobeDrmSignin extends NoDrmDownloads {
    /**
     * Account name and vendor to activate; the book links come from NoDrmDownloads.
     */
    private String username;
    private String vendorId;

    public String getUsername() {
        return username;
    }

    public String getVendorId() {
        return vendorId;
    }
}

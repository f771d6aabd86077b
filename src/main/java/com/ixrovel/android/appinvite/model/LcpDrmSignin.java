package com.ixrovel.android.appinvite.model;

/** The links of the LCP licences of books bought at the store. */
public class LcpDrmSignin extends NoDrmDownloads {
}

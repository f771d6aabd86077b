package com.hw.cookie.ebookreader.engine.adobe;

/** What went wrong opening or fulfilling a protected book. */
public enum DRMErrorType {
    NONE,
    FULFILL_FAILED_TO_OPEN_LICENSE_FILE,
    FULFILL_REQ_LOGIN_PASSWORD,
    FULFILL_FAILED_TO_DOWNLOAD_FILE;

    /**
     * Equals the ordinal, so reordering the constants changes every errorId.
     */
    public final int errorId = ordinal();
}

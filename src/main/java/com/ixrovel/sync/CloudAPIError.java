package com.ixrovel.sync;

/** The errors the cloud answers with. */
public enum CloudAPIError {
    ERROR_INCORRECT_CREDENTIALS,
    CONNECTION_ERROR,
    QUOTA_EXCEEDED,
    UNKNOWN_ERROR;

    /** The error the cloud named, or UNKNOWN_ERROR for a name this app doesn't know. */
    public static CloudAPIError fromName(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return UNKNOWN_ERROR;
        }
    }
}

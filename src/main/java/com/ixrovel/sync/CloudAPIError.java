package com.ixrovel.sync;

/** The cloud's errors. */
public enum CloudAPIError {
    ERROR_INCORRECT_CREDENTIALS,
    CONNECTION_ERROR,
    QUOTA_EXCEEDED,
    UNKNOWN_ERROR;

    /** The named error, or UNKNOWN_ERROR for a name not known. */
    public static CloudAPIError fromName(String name) {
        try {
            // valueOf is case-sensitive, and a null name throws NullPointerException, which is not
            // caught here.
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return UNKNOWN_ERROR;
        }
    }
}

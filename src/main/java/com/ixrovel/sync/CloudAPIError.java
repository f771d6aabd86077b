package com.ixrovel.sync;

/** The errors the cloud answers with. */
public enum CloudAPIError {
    ERROR_INCORRECT_CREDENTIALS,
    CONNECTION_ERROR,
    QUOTA_EXCEEDED,
    UNKNOWN_ERROR
}

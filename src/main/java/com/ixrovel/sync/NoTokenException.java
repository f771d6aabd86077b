/*
 * Carries the cloud's ErrorResult and uses its message as the exception message, so error must not
 * be null.
 */
package com.ixrovel.sync;

import app.cloud.api.ErrorResult;

public class NoTokenException extends Exception {
    public final ErrorResult error;

    public NoTokenException(ErrorResult error) {
        super(error.message);
        this.error = error;
    }
}

/*
 * Carries a DRM error kind and the scheme it came from, and folds both into the exception message;
 * callers read them back through the getters.
 */
package com.hw.cookie.drm;

import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;

/** A protected book could not be opened or fulfilled. */
public class DRMException extends Exception {
    private final DRMErrorType error;
    private final DRM drm;

    public DRMException(DRMErrorType error, DRM drm) {
        // The message is the error, then the scheme in brackets: FULFILL_REQ_LOGIN_PASSWORD with
        // LCP reads "FULFILL_REQ_LOGIN_PASSWORD (LCP)".
        super(error + " (" + drm + ")");
        this.error = error;
        this.drm = drm;
    }

    public DRMException(Throwable cause, DRMErrorType error, DRM drm) {
        super(error + " (" + drm + ")", cause);
        this.error = error;
        this.drm = drm;
    }

    public DRM getDrm() {
        return drm;
    }

    public DRMErrorType getError() {
        return error;
    }
}

package com.ixrovel.drm.lcp.status;

import app.main.drm.lcp.status.LicenseResult;

/** What is done with a fetched LCP status document. */
public interface LcpStatusDocumentAction {
    /**
     * Called with the result of one status document fetch.
     */
    void onStatus(LicenseResult result);
}

package com.ixrovel.drm.lcp.status;

import app.main.drm.lcp.status.LicenseResult;

/** What is done with an LCP licence's status document once it is fetched. */
public interface LcpStatusDocumentAction {
    void onStatus(LicenseResult result);
}

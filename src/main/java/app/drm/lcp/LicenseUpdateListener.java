package app.drm.lcp;

import app.main.drm.lcp.status.LicenseInfo;

/** Hears that a status document links a newer licence. */
public interface LicenseUpdateListener {
    /**
     * Receives the newer licence's info linked from the status document.
     */
    void onLicenseUpdated(LicenseInfo info);
}

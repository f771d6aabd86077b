package app.main.drm.lcp.status;

/** A licence's status document, or none when it could not be had. */
public class LicenseResult {
    public final LicenseInfo licenseInfo;

    public LicenseResult(LicenseInfo licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    /**
     * True only when a status document was fetched and parsed into info.
     */
    public boolean isSuccessful() {
        return licenseInfo != null;
    }
}

package app.main.drm.lcp.status;

/** The status document fetched for a licence, none when it could not be had. */
public class LicenseResult {
    public final LicenseInfo licenseInfo;

    public LicenseResult(LicenseInfo licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    public boolean isSuccessful() {
        return licenseInfo != null;
    }
}

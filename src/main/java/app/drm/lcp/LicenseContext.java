package app.drm.lcp;

/** What the LCP plugin keeps of an open book's licence. */
public class LicenseContext {
}

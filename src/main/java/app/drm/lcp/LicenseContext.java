package app.drm.lcp;

/** What the LCP plugin keeps for one book's licence while the book is open. */
public class LicenseContext {
}

package app.main.drm.lcp.status;

/** A link of an LCP status document. */
public class DrmLink {
    public String rel;
    public String href;
}

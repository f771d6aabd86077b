package app.main.drm.lcp.status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An LCP status document: its update dates and links. */
public class LicenseInfo {
    public Map<String, String> updated;
    public List<DrmLink> links = new ArrayList<>();

    /**
     * Returns the first link whose rel matches, or null. A link with a null rel never matches, and
     * rel must not be null.
     */
    public DrmLink getLink(String rel) {
        for (DrmLink link : links) {
            if (rel.equals(link.rel)) {
                return link;
            }
        }
        return null;
    }
}

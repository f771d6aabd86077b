/*
 * One link of a status document: its relation name and target.
 */
package app.main.drm.lcp.status;

public class DrmLink {
    public String rel;
    public String href;
}

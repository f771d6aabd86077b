package com.hw.cookie.drm;

import java.io.Serializable;

/** A DRM account: DRM, vendor (LCP: the licence provider), user, and row id. */
public class DrmInfo implements DrmActivation, Serializable {
    public final DRM drm;
    public final String vendor;
    public final String username;
    /**
     * Boxed, so an account may carry a null id.
     */
    public final Integer id;

    public DrmInfo(DRM drm, String vendor, String username, Integer id) {
        this.drm = drm;
        this.vendor = vendor;
        this.username = username;
        this.id = id;
    }

    /**
     * Omits the user when it is null, e.g. "LCP · vendor" rather than "LCP · vendor · null".
     */
    @Override
    public String toString() {
        return drm + " · " + vendor + (username != null ? " · " + username : "");
    }
}

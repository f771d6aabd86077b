package com.hw.cookie.drm;

/** The protection schemes a book can have. */
public enum DRM {
    NONE(0),
    ADOBE(1),
    LCP(2),
    URMS(3);

    /**
     * Matched against BookInfos.drm; a value with no match reads as NONE.
     */
    public final int id;

    DRM(int id) {
        this.id = id;
    }
}

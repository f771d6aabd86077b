package app.drm.lcp;

/** Holds a screen or task until released. */
public interface Releasable {
    /**
     * Drops what is held; implementations here clear their screen reference.
     */
    void release();
}

package app.drm.lcp;

/** Something that holds on to a screen or a task until it is released. */
public interface Releasable {
    void release();
}

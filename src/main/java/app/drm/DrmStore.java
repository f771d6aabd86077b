package app.drm;

/** The store of the DRM accounts and plugins, as a details page's presenter holds it. */
public interface DrmStore {
}

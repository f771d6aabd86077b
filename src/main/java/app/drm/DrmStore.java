package app.drm;

/** The DRM accounts and plugins, as a details page's presenter holds them. */
public interface DrmStore {
}

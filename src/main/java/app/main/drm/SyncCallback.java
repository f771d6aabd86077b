package app.main.drm;

/** Hears how a DRM plugin's item sync went. */
public interface SyncCallback<T> {
}

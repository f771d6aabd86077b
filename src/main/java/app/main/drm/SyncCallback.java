package app.main.drm;

/** Hears how a DRM plugin's synchronisation of its items went. */
public interface SyncCallback<T> {
}

package app.core.drm;

import app.main.drm.DrmPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The DRM plugins this build comes with. */
public class DrmManager {
    public final List<DrmPlugin> plugins = new CopyOnWriteArrayList<>();

    public List<DrmPlugin> getPlugins() {
        return plugins;
    }
}

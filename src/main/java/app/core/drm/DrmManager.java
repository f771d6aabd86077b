/*
 * Keeps DRM plugins keyed by their DRM type, plus a manager object for each type, and reads or
 * edits the DRM accounts held by the application library's service registry. Each plugin is
 * initialised with its own context when registered, and a later plugin of the same type replaces
 * the earlier one.
 */
package app.core.drm;

import app.drm.DrmAccounts;
import app.main.drm.DrmPlugin;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmActivation;
import com.hw.cookie.drm.DrmInfo;
import com.ixrovel.android.library.BookariApplication;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The DRM plugins and managers, and this device's DRM accounts. */
public class DrmManager {
    public final Map<DRM, DrmPlugin> plugins = new EnumMap<>(DRM.class);
    public final Map<DRM, Object> managers = new EnumMap<>(DRM.class);

    public void register(DrmPlugin plugin) {
        plugin.init(plugin.context);
        plugins.put(plugin.drmType, plugin);
    }

    public Object getManager(DRM drm) {
        return managers.get(drm);
    }

    public List<DrmPlugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    public DrmPlugin getPlugin(DrmActivation activation) {
        // The activation must be a DrmInfo; its drm field selects which plugin is returned.
        return plugins.get(((DrmInfo) activation).drm);
    }

    public List<DrmInfo> getActivations() {
        // With no library loaded, an empty list is returned; add and remove need the library to be
        // loaded.
        return accounts() != null ? accounts().getActivations() : new ArrayList<>();
    }

    public void add(DrmInfo account) {
        accounts().add(account);
    }

    public void remove(DrmActivation activation) {
        accounts().remove((DrmInfo) activation);
    }

    private static DrmAccounts accounts() {
        return BookariApplication.instance.library != null ? BookariApplication.instance.library.serviceRegistry : null;
    }
}

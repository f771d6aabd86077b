package app.main.drm;

import com.hw.cookie.drm.DrmActivation;

import java.util.Collection;

/**
 * A DRM the app can open books of, with the accounts activated for it on this device.
 */
public abstract class DrmPlugin {

    public abstract Collection<? extends DrmActivation> getActivations();

    public boolean hasActivation() {
        return !getActivations().isEmpty();
    }
}

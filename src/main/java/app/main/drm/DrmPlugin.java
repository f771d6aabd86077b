package app.main.drm;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmActivation;
import com.ixrovel.android.library.BookariApplication;

import java.util.Collection;

/** A DRM the app can open books of, with the accounts activated for it on this device. */
public abstract class DrmPlugin {
    public final BookariApplication app;
    public final DRM drm;

    protected DrmPlugin(BookariApplication app, DRM drm) {
        this.app = app;
        this.drm = drm;
    }

    public abstract Collection<? extends DrmActivation> getActivations();

    public boolean hasActivation() {
        return !getActivations().isEmpty();
    }
}

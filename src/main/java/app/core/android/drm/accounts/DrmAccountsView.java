package app.core.android.drm.accounts;

import com.hw.cookie.drm.DrmActivation;

/** The DRM accounts screen, as its list uses it. */
public interface DrmAccountsView {
    void addAccount();

    void deactivateActivation(DrmActivation activation, Runnable onCancel);
}

package app.core.android.drm.accounts;

import com.hw.cookie.drm.DrmActivation;

/** The screen of the DRM accounts: what its list asks of it. */
public interface DrmAccountsView {
    void addAccount();

    void deactivateActivation(DrmActivation activation, Runnable onCancel);
}

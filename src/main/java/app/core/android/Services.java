package app.core.android;

import app.core.cloud.SubscriptionManager;
import app.core.drm.DrmManager;

import com.ixrovel.android.library.BookariApplication;

/** The services the settings reach: DRM plugins and the cloud subscription. */
public class Services {
    public final DrmManager drmManager = new DrmManager();
    public final SubscriptionManager subscriptionManager;

    /**
     * Only the subscription manager is built from the application; the DRM manager needs nothing
     * from it.
     */
    public Services(BookariApplication application) {
        this.subscriptionManager = new SubscriptionManager(application);
    }
}

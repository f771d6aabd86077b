/*
 * Returns the subscription from the library's cloud sync manager, or EndUserSubscription.EMPTY
 * while either the library or its sync manager is not yet set.
 */
package app.core.cloud;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.cloud.model.EndUserSubscription;

/** The cloud subscription, as the library's cloud account holds it. */
public class SubscriptionManager {
    public final BookariApplication application;

    public SubscriptionManager(BookariApplication application) {
        this.application = application;
    }

    public EndUserSubscription getSubscription() {
        if (application.library == null || application.library.cloudSyncManager == null) {
            return EndUserSubscription.EMPTY;
        }
        return application.library.cloudSyncManager.getSubscription();
    }
}

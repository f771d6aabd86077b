package app.cloud.sync;

import com.ixrovel.cloud.model.EndUserSubscription;

/** Hears when the user's cloud subscription changes. */
public interface CloudListener {
    /**
     * AccountManager receives this call even for an invalid subscription.
     */
    void onSubscriptionChanged(EndUserSubscription subscription);
}

/*
 * Narrows the shared cloud sync manager's hooks. Support depends on the static base URL that an
 * ApiClient sets when constructed, token fetches on one manager are serialized, and only valid
 * subscriptions reach the parent, while background sync is refreshed after every change.
 * getCurrentAccount returns the parent's current subscription.
 */
package app.account;

import app.cloud.api.ApiClient;
import app.cloud.sync.CloudSyncManager;
import app.cloud.sync.SyncSettings;
import app.cloud.sync.TokenRequest;
import app.cloud.sync.db.CloudDao;
import app.cloud.sync.model.CloudToken;
import app.util2.ReaderEnvironment;

import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.sync.NoTokenException;

/** The user's cloud account. */
public class AccountManager extends CloudSyncManager {
    public AccountManager(CloudDao dao, ApiClient apiClient, SyncSettings settings, ReaderEnvironment environment) {
        super(dao, apiClient, settings, environment);
    }

    @Override
    public boolean isSupported() {
        return ApiClient.baseUrl != null;
    }

    @Override
    public synchronized CloudToken fetchToken(int accountUuid, TokenRequest request) throws NoTokenException {
        return super.fetchToken(accountUuid, request);
    }

    @Override
    public void onSubscriptionChanged(EndUserSubscription subscription) {
        // An invalid subscription is not forwarded, so the parent keeps what it last held.
        if (subscription.isValid()) {
            super.onSubscriptionChanged(subscription);
        }
        updateBackgroundSync();
    }

    public EndUserSubscription getCurrentAccount() {
        return getSubscription();
    }
}

package app.account;

import app.cloud.api.ApiClient;
import app.cloud.sync.CloudSyncManager;
import app.cloud.sync.SyncSettings;
import app.cloud.sync.db.CloudDao;
import app.util2.ReaderEnvironment;

import com.ixrovel.cloud.model.EndUserSubscription;

/**
 * The user's cloud account, as the app uses it.
 */
public class AccountManager extends CloudSyncManager {

    public AccountManager(CloudDao dao, ApiClient apiClient, SyncSettings settings, ReaderEnvironment environment) {
        super(dao, apiClient, settings, environment);
    }

    /** The cloud is there when the app knows its address. */
    @Override
    public boolean isSupported() {
        return ApiClient.baseUrl != null;
    }

    public EndUserSubscription getCurrentAccount() {
        return getSubscription();
    }
}

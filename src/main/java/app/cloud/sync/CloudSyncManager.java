/*
 * Abstract base class that keeps a cloud account's subscription, auth token, sync folder and
 * background sync schedule, stored in Android SharedPreferences through AndroidPreferenceStore and
 * in a SQLite-backed CloudDao. getSubscription builds the subscription on first use, from stored
 * JSON or from separate account keys, and caches it in the subscription field, which most other
 * methods read through it. fetchToken returns a token from the DAO, or requests one from the
 * sync/user/token endpoint and stores it; addHeaders and signUrl use it for outgoing requests. The
 * manager registers itself as the first listener, so notifyListeners also runs its own
 * onSubscriptionChanged, which refreshes a stored purchase count.
 */
package app.cloud.sync;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.cloud.model.BookariStoreCountPurchases;
import com.ixrovel.cloud.model.BookariStorePurchases;
import com.ixrovel.cloud.model.C2dmRegistration;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.cloud.preferences.RefreshFrequency;
import com.ixrovel.cloud.services.DialogLifecyle;
import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.sync.CloudAPIError;
import com.ixrovel.sync.NoTokenException;
import com.ixrovel.sync.responses.CountPurchasesResponse;
import com.ixrovel.util.network.MnoHttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.util.AppServices;
import app.library.db.SqliteDatabase;
import app.cloud.android.data.storage.StorageLocations;
import app.cloud.android.prefs.AndroidPreferenceStore;
import app.cloud.android.settings.ContextHolder;
import app.cloud.api.ApiClient;
import app.cloud.api.ErrorResult;
import app.cloud.api.response.TokenResponse;
import app.cloud.prefs.PreferenceStore;
import app.cloud.sync.db.CloudDao;
import app.cloud.sync.model.CloudToken;
import app.util2.AppUtils;
import app.util2.ParamSink;
import app.util2.ReaderEnvironment;
import app.cloud.util.UrlBuilder;
import app.shared.core.diagnostics.crash.CrashContext;
import app.shared.core.util.func.Mapping;
import app.core.android.AppState;

public abstract class CloudSyncManager implements CloudListener {
    public final ApiClient apiClient;
    public final CloudDao dao;
    public final ReaderEnvironment context;
    public ParamSink<String, String> extraHeaders;
    public final List<CloudListener> listeners;
    /**
     * Cached subscription; null means getSubscription must rebuild it from preferences on its next
     * call.
     */
    public EndUserSubscription subscription;
    /**
     * Starts at -1, which never equals the 0 used when there is no valid subscription, so the
     * first updateBackgroundSync call always schedules even in that case.
     */
    public long syncIntervalMillis;
    public final SyncSettings settings;

    public abstract boolean isSupported();

    public CloudSyncManager(CloudDao dao, ApiClient apiClient, SyncSettings syncSettings, ReaderEnvironment readerEnvironment) {
        this.syncIntervalMillis = -1;
        this.dao = dao;
        this.apiClient = apiClient;
        this.settings = syncSettings;
        this.context = readerEnvironment;
        ArrayList arrayList = new ArrayList();
        this.listeners = arrayList;
        // The manager is its own first listener, so every notifyListeners call reaches this
        // class's onSubscriptionChanged.
        arrayList.add(this);
    }

    /**
     * Adds the app package header to every request and adds the token header only when one can be
     * obtained; a NoTokenException is swallowed, so requests still go out without a token.
     */
    public void addHeaders(int accountUuid, MnoHttpClient.Request request) {
        CloudToken cloudToken = null;
        try {
            cloudToken = fetchToken(accountUuid, new TokenRequest(accountUuid, this));
        } catch (NoTokenException unused) {
        }
        ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
        builder.put("App-Package-Name", "com.example.reader.zh_cn.en_uk.chinese");
        if (cloudToken != null) {
            builder.put("Cloud-Token", cloudToken.key);
        }
        ImmutableMap<String, String> immutableMap = builder.build();
        if (immutableMap != null) {
            request.headers.putAll(immutableMap);
        }
    }

    /**
     * When nothing is stored, the state defaults to Retry and the registration id is null.
     */
    public C2dmRegistration getC2dmRegistration() {
        SyncSettings syncSettings = this.settings;
        PreferenceStore preferences = syncSettings.preferences;
        int retryId = C2dmRegistration.State.Retry.id;
        C2dmRegistration.State state = C2dmRegistration.State.from(((AndroidPreferenceStore) preferences).sharedPreferences
                .getInt("c2dmRegistrationState", retryId));
        return new C2dmRegistration(state, ((AndroidPreferenceStore) syncSettings.preferences).sharedPreferences.getString("c2dmRegistrationId", null));
    }

    /**
     * Builds the subscription only when the cache is empty, preferring the JSON saved by
     * saveUsageStatistics. If parsing fails, loadContract stays null and the separate keys written
     * by saveSubscription are used instead, with accountUuid defaulting to 0.
     */
    public EndUserSubscription getSubscription() {
        Objects.requireNonNull(AppState.instance);
        if (this.subscription == null) {
            SyncSettings syncSettings = this.settings;
            String json = ((AndroidPreferenceStore) syncSettings.preferences).sharedPreferences.getString("cloudUsageStatistics", null);
            EndUserSubscription loadContract = null;
            if (json != null) {
                try {
                    loadContract = EndUserSubscription.from(json);
                    String message = "getEndUserContract, GroupMember: " + loadContract.getUser();
                    // Parsed JSON without a user is reported, and a GroupMember is built from the
                    // account uuid and name so that setSubscription can still set the avatar.
                    if (loadContract.getUser() == null) {
                        AppUtils.reportError(new Exception("json.user is null: " + json));
                        loadContract.setUser(new GroupMember(Integer.valueOf(loadContract.getAccountUuid()),
                                loadContract.getAccountName()));
                    }
                } catch (Exception e) {
                    Log.e("UserPreferences", "Failed to extract EndUserContract from preference.cloudUsageStatistics", e);
                }
            }
            if (loadContract == null) {
                SharedPreferences sharedPreferences = ((AndroidPreferenceStore) syncSettings.preferences).sharedPreferences;
                int accountUuid = sharedPreferences.getInt("cloudAccountUuid", 0);
                String accountName = ((AndroidPreferenceStore) syncSettings.preferences).sharedPreferences.getString("cloudAccountName", null);
                String key = ((AndroidPreferenceStore) syncSettings.preferences).sharedPreferences.getString("cloudKey", null);
                loadContract = new EndUserSubscription(accountUuid, accountName, key);
            }
            AppUtils.updateBugsnagUser(loadContract);
            setSubscription(loadContract);
        }
        // Runs on every call, cached or not, so crash reports carry the current account.
        CrashContext.current.accountUuid = this.subscription.getAccountUuid();
        return this.subscription;
    }

    public int getSyncLastUpdateCount() {
        CloudDao cloudDao = this.dao;
        Objects.requireNonNull(cloudDao);
        // Integer.MAX_VALUE is returned when the query fails
        Integer count = Integer.MAX_VALUE;
        Object[] args = new Object[]{"SYNC_LAST_UPDATE_COUNT"};
        SqliteDatabase database = (SqliteDatabase) cloudDao.database;
        try {
            count = database.queryInt("SELECT value FROM device_metadata WHERE name = ?1", args);
            // A missing row is stored as 0, so later reads find a value. For example, on a fresh
            // database the method writes 0 and returns 0.
            if (count == null) {
                count = 0;
                cloudDao.saveLastUpdateCount(count);
            }
        } catch (Exception e) {
            Log.e("CloudDao", "" + e.getMessage(), e);
            Exception wrapped = new Exception("SQLiteException (has been caught, app should not crash...)", e);
            AppUtils.reportError(wrapped);
        }
        return count != null ? count.intValue() : 0;
    }

    /**
     * The URL is built for the given accountUuid, but it is signed with a token for the current
     * subscription's account.
     */
    public String signUrl(boolean shared, int accountUuid) {
        String url = ApiClient.buildUrl(shared, accountUuid);
        TokenRequest tokenRequest = new TokenRequest(getSubscription().getAccountUuid(), this);
        return tokenRequest.sign(url);
    }

    /**
     * Refreshes the cached store purchase count only when the subscription has valid purchase data
     * and there is either no cached count or it reports that it needs refreshing. Unreadable
     * cached JSON leaves storedCount null, which forces a refetch. The HTTP request runs
     * synchronously on the caller's thread.
     */
    @Override
    public void onSubscriptionChanged(EndUserSubscription endUserSubscription) {
        SharedPreferences sharedPreferences = ((AndroidPreferenceStore) this.settings.preferences).sharedPreferences;
        BookariStoreCountPurchases storedCount = null;
        String json = sharedPreferences.getString("bookariStoreCountPurchases", null);
        if (json != null) {
            try {
                storedCount = new Gson().fromJson(json, BookariStoreCountPurchases.class);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        BookariStorePurchases bookariStorePurchases = endUserSubscription.getBookariStorePurchases();
        if (BookariStorePurchases.isValid(bookariStorePurchases) && (storedCount == null || storedCount.shouldRefresh())) {
            MnoHttpClient.Request request = MnoHttpClient.getInstance().newRequest(bookariStorePurchases.getCount());
            addHeaders(endUserSubscription.getAccountUuid(), request);
            String body = request.execute();
            if (body != null) {
                try {
                    CountPurchasesResponse countPurchasesResponse = new Gson().fromJson(body, CountPurchasesResponse.class);
                    // The current date is saved with the count, presumably for shouldRefresh to
                    // judge its age on later calls.
                    BookariStoreCountPurchases countPurchases = new BookariStoreCountPurchases(countPurchasesResponse.getCount(),
                            countPurchasesResponse.getStoreName(), new Date());
                    SyncSettings syncSettings = this.settings;
                    Objects.requireNonNull(syncSettings);
                    String serialized = new Gson().toJson(countPurchases);
                    ((AndroidPreferenceStore) syncSettings.preferences).sharedPreferences.edit()
                            .putString("bookariStoreCountPurchases", serialized).apply();
                } catch (Exception e) {
                    Log.e("CloudService", "onUsageStatisticsChanged: ", e);
                }
            }
        }
    }

    /**
     * Falls back to the default storage folder and makes sure the path ends with a slash, saving
     * the normalized value. For example, "/data/Sync" is saved as "/data/Sync/". Only the stored
     * form is persisted; the value returned goes through pathResolver.
     */
    public String getSyncFolder() {
        SyncSettings syncSettings = this.settings;
        String folder = ((AndroidPreferenceStore) syncSettings.preferences).sharedPreferences.getString("syncFolder", null);
        if (folder == null) {
            folder = StorageLocations.getInstance().getDefaultSyncFolder();
            syncSettings.saveSyncFolder(folder);
        }
        if (!folder.endsWith("/")) {
            folder = folder + "/";
            syncSettings.saveSyncFolder(folder);
        }
        return syncSettings.pathResolver.resolve(folder);
    }

    public boolean hasValidSubscription() {
        return getSubscription().isValid();
    }

    /**
     * Requires a network connection and then checks the notes-sync feature, not the general sync
     * feature.
     */
    public boolean isSyncAllowed() {
        Objects.requireNonNull((AppServices) AppState.instance);
        if (AppServices.networkInfo.isConnected()) {
            return isNotesSyncEnabled();
        }
        return false;
    }

    public boolean isSyncEnabled() {
        if (hasValidSubscription() && getSubscription().getFeatures().isSync()) {
            return true;
        }
        return false;
    }

    public boolean isNotesSyncEnabled() {
        if (hasValidSubscription() && getSubscription().getFeatures().isSyncNotes()) {
            return true;
        }
        return false;
    }

    /**
     * getSubscription is called before the loop, so listeners receive a rebuilt subscription even
     * when the cache was just cleared.
     */
    public void notifyListeners() {
        EndUserSubscription subscription2 = getSubscription();
        if (this.listeners.size() > 0) {
            for (CloudListener onSubscriptionChanged : this.listeners) {
                onSubscriptionChanged.onSubscriptionChanged(subscription2);
            }
        }
    }

    /**
     * Tries the DAO first and otherwise fetches from the server. A subscription for a different
     * account is replaced by EMPTY, so it goes through the validity check below. An invalid
     * subscription fails with an incorrect-credentials error before any network call.
     */
    public CloudToken fetchToken(int i, TokenRequest tokenRequest) throws NoTokenException {
        CloudToken cloudToken = this.dao.getToken(i);
        if (cloudToken != null) {
            return cloudToken;
        }
        EndUserSubscription endUserSubscription = getSubscription();
        if (endUserSubscription.getAccountUuid() != i) {
            endUserSubscription = EndUserSubscription.EMPTY;
        }
        if (!endUserSubscription.isValid()) {
            ReaderEnvironment environment = this.context;
            Mapping<DialogLifecyle, Integer> dialogMapping = ErrorResult.dialogMapping;
            ErrorResult error = ErrorResult.create(environment, CloudAPIError.ERROR_INCORRECT_CREDENTIALS, "error_incorrect_credentials");
            throw new NoTokenException(error);
        }
        endUserSubscription.getAccountUuid();
        int accountUuid = endUserSubscription.getAccountUuid();
        String accountName = endUserSubscription.getAccountName();
        String key = endUserSubscription.getKey();
        ApiClient client = this.apiClient;
        String syncFolder = getSyncFolder();
        Objects.requireNonNull(client);
        String baseUrl = ApiClient.baseUrl;
        UrlBuilder urlBuilder = new UrlBuilder(baseUrl);
        urlBuilder.appendPath("sync/user/token");
        urlBuilder.addParam("accountUuid", accountUuid);
        urlBuilder.addParam("login", accountName);
        urlBuilder.addParam("key", key);
        urlBuilder.addParam("syncFolder", syncFolder);
        AppUtils.putDeviceParams(urlBuilder, client.appInfo);
        String url = ApiClient.toUrl(urlBuilder);
        String body;
        // Without an HTTP client, the body is an empty string and is handed to TokenResponse
        // rather than treated as a connection failure.
        if (tokenRequest.httpClient != null) {
            StringBuilder builder = new StringBuilder(url);
            body = tokenRequest.httpClient.newRequest(builder.toString()).execute();
        } else {
            body = "";
        }
        // A null body from execute is reported as a connection error.
        if (body == null) {
            ErrorResult error = ErrorResult.connectionError(this.context);
            throw new NoTokenException(error);
        }
        ReaderEnvironment environment = this.context;
        TokenResponse tokenResponse = new TokenResponse(body, environment);
        if (tokenResponse.hasError()) {
            ErrorResult error = tokenResponse.getError();
            throw new NoTokenException(error);
        }
        CloudToken token = tokenResponse.token;
        // A returned token is written to the cloud_token table so that later dao.getToken calls
        // can find it without another request.
        if (token != null) {
            SqliteDatabase database = (SqliteDatabase) this.dao.database;
            Object[] args = {token.accountUuid, token.accountName, token.key, token.expiration};
            database.insert("cloud_token",
                    "INSERT INTO cloud_token (account_uuid, account_name, key, expiration) VALUES (?1, ?2, ?3, ?4)", args);
        }
        return token;
    }

    /**
     * The interval is the configured frequency (default every 30 minutes) when the subscription is
     * valid, and 0 otherwise. The service is rescheduled only when this value changes.
     */
    public void updateBackgroundSync() {
        PreferenceStore preferences = this.settings.appSettings.preferences;
        String defaultFrequency = RefreshFrequency.Every30Min.frequency;
        String string = ((AndroidPreferenceStore) preferences).sharedPreferences.getString("syncAuto", defaultFrequency);
        RefreshFrequency from = RefreshFrequency.from(string);
        long j = 0;
        if (hasValidSubscription()) {
            j = from.milliseconds;
        }
        if (this.syncIntervalMillis != j) {
            this.syncIntervalMillis = j;
            BackgroundSyncService.scheduleAutoSync(((ContextHolder) this.settings).context, this.syncIntervalMillis);
        }
    }

    /**
     * Writes the three keys that getSubscription falls back to. The usage-statistics JSON is not
     * touched, so if it exists it still takes precedence the next time the cache is rebuilt.
     */
    public void saveSubscription(EndUserSubscription endUserSubscription) {
        String message = "Save endUserContract " + endUserSubscription;
        setSubscription(endUserSubscription);
        PreferenceStore preferences = this.settings.preferences;
        int accountUuid = endUserSubscription.getAccountUuid();
        AndroidPreferenceStore store = (AndroidPreferenceStore) preferences;
        store.sharedPreferences.edit().putInt("cloudAccountUuid", accountUuid).apply();
        String accountName = endUserSubscription.getAccountName();
        store.sharedPreferences.edit().putString("cloudAccountName", accountName).apply();
        String key = endUserSubscription.getKey();
        store.sharedPreferences.edit().putString("cloudKey", key).apply();
    }

    /**
     * Keeps the shared GroupMember.ME avatar in step with the cached subscription's user, clearing
     * it when there is no subscription or user.
     */
    public final void setSubscription(EndUserSubscription endUserSubscription) {
        this.subscription = endUserSubscription;
        if (endUserSubscription == null || endUserSubscription.getUser() == null) {
            GroupMember.ME.setAvatar(null);
        } else {
            GroupMember.ME.setAvatar(endUserSubscription.getUser().getAvatar());
        }
    }

    /**
     * Stores the raw JSON that getSubscription parses before trying the separate account keys.
     */
    public void saveUsageStatistics(String str) {
        ((AndroidPreferenceStore) this.settings.preferences).sharedPreferences.edit().putString("cloudUsageStatistics", str).apply();
        // The cached subscription is dropped, so getSubscription() rebuilds it from the new
        // statistics for the listeners.
        this.subscription = null;
        notifyListeners();
    }

    /**
     * Persists the value under cloudLastSyncDate as given, without converting it.
     */
    public final void saveLastSyncDate(long j) {
        ((AndroidPreferenceStore) this.settings.preferences).sharedPreferences.edit().putLong("cloudLastSyncDate", j).apply();
    }
}

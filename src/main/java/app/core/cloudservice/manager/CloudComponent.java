/*
 * Sends requests to the cloud API through the shared MnoHttpClient. get and post append a path to
 * ApiClient.baseUrl, let the sync manager add the headers for the given account, and return what
 * execute answers; post also sets a JSON body.
 */
package app.core.cloudservice.manager;

import app.cloud.api.ApiClient;
import app.cloud.sync.CloudSyncManager;

import com.ixrovel.util.network.MnoHttpClient;

/** The cloud's API for the sync: each request is signed for the account. */
public class CloudComponent {
    public static CloudComponent instance;

    public final CloudSyncManager manager;

    public CloudComponent(CloudSyncManager manager) {
        this.manager = manager;
    }

    /**
     * pathAndQuery is appended as is, so any query string must already be encoded and the path
     * must have no leading separator beyond what baseUrl expects.
     */
    public String get(int accountUuid, String pathAndQuery) {
        MnoHttpClient.Request request = MnoHttpClient.getInstance().newRequest(ApiClient.baseUrl + pathAndQuery);
        manager.addHeaders(accountUuid, request);
        return request.execute();
    }

    public String post(int accountUuid, String path, String json) {
        MnoHttpClient.Request request = MnoHttpClient.getInstance().newRequest(ApiClient.baseUrl + path);
        manager.addHeaders(accountUuid, request);
        request.body = json;
        return request.execute();
    }
}

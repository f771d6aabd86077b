/*
 * Holds the client id, callbacks and activation state for cloud calls. Construction resolves the
 * cloud base URL into a static field that every instance and the static helpers share.
 */
package app.cloud.api;

import app.cloud.util.UrlBuilder;
import app.core.main.api.ApiCallbacks;
import app.startup.ActivationState;
import app.state.ObjectState;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** The cloud's API client. */
public class ApiClient {
    public static ApiClient instance;
    public static String baseUrl;

    public final String clientId;
    public final ApiCallbacks callbacks;
    public final ObjectState appInfo;

    public ApiClient(String clientId, ApiCallbacks callbacks) {
        this.clientId = clientId;
        this.callbacks = callbacks;
        this.appInfo = ActivationState.getInstance();
        BookariApplication application = callbacks.application;
        // A base URL saved in the app preferences under cloudBaseUrl overrides the packaged
        // resource default.
        String url = application.getAppPreferences().getString("cloudBaseUrl", application.getString(R.string.cloud_base_url));
        // Normalised to end in a slash, so a base ending in api becomes api/. Constructing another
        // client overwrites the value.
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    public static String buildUrl(boolean shared, int accountUuid) {
        // Reads the static base, so a client must have been constructed first. With accountUuid 7
        // and shared true, the result is base + sync/shared?accountUuid=7.
        return toUrl(new UrlBuilder(baseUrl).appendPath(shared ? "sync/shared" : "sync/books").addParam("accountUuid", accountUuid));
    }

    public static String toUrl(UrlBuilder builder) {
        return builder.toString();
    }
}

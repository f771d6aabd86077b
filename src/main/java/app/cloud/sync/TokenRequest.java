/*
 * Binds an account id to a sync manager and signs URLs by appending that account's token key as a
 * URL-encoded token parameter. If no token comes back, or fetching or encoding fails, the URL is
 * returned unchanged.
 */
package app.cloud.sync;

import app.cloud.sync.model.CloudToken;

import com.ixrovel.sync.NoTokenException;
import com.ixrovel.util.network.MnoHttpClient;

import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;

/** Asks the cloud for an account's token, and signs addresses with it. */
public class TokenRequest {
    public final int accountUuid;
    public final CloudSyncManager manager;
    public final MnoHttpClient httpClient = MnoHttpClient.getInstance();

    public TokenRequest(int accountUuid, CloudSyncManager manager) {
        this.accountUuid = accountUuid;
        this.manager = manager;
    }

    public String sign(String url) {
        try {
            CloudToken token = manager.fetchToken(accountUuid, this);
            if (token == null) {
                return url;
            }
            // Uses & when a query already exists, so sync?x=1 with key a+b becomes
            // sync?x=1&token=a%2Bb.
            return url + (url.contains("?") ? "&" : "?") + "token=" + URLEncoder.encode(token.key, "UTF-8");
        } catch (NoTokenException | UnsupportedEncodingException e) {
            return url;
        }
    }
}

package app.core.ui.opds.helpers;

import app.core.ui.opds.loading.OpdsClientApi;

import com.ixrovel.util.network.MnoHttpClient;

/** How the OPDS screen fetches feeds and books. */
public class NetworkConfig extends OpdsClientApi {
    /**
     * Passes the HTTP client to OpdsClientApi and adds nothing.
     */
    public NetworkConfig(MnoHttpClient httpClient) {
        super(httpClient);
    }
}

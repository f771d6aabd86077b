package app.reader.ui.opds.gallery;

import app.core.ui.opds.loading.OpdsClientApi;

import com.ixrovel.util.network.MnoHttpClient;

/** How the home fetches OPDS feeds: the galleries, shared books and their files. */
public class OpdsGalleryConfig extends OpdsClientApi {
    /**
     * Every feed the galleries load is fetched through this one client.
     */
    public OpdsGalleryConfig(MnoHttpClient httpClient) {
        super(httpClient);
    }
}

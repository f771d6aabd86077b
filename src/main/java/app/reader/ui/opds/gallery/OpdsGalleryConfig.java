package app.reader.ui.opds.gallery;

import app.core.ui.opds.loading.OpdsClientApi;

import com.ixrovel.util.network.MnoHttpClient;

/** How the home screen fetches its OPDS feeds: the galleries, the shared books and their files. */
public class OpdsGalleryConfig extends OpdsClientApi {
    public OpdsGalleryConfig(MnoHttpClient httpClient) {
        super(httpClient);
    }
}

package app.update;

import app.util2.AppUtils;
import app.licensing.ServiceRequestBuilder;

import io.mikael.urlbuilder.UrlBuilder;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class LatestVersionCheck implements Supplier {

    public final UpdateChecker owner;

    public LatestVersionCheck(UpdateChecker owner) {
        this.owner = owner;
    }

    /**
     * Runs the blocking download of the latest version code. The returned value is consumed by
     * UpdatePromptListener.
     */
    @Override
    public final Object get() {
        String latestVersionCodeStr = AppUtils.downloadString(new ServiceRequestBuilder(owner.application)
                .buildRequestUrl(UrlBuilder.fromString(ServiceRequestBuilder.licensingUrl).withPath("/api/latestVersion")));
        // -1 when the answer is not a number, so that we assume we are the latest version
        int lastestVersionCode = -1;
        try {
            lastestVersionCode = Integer.parseInt(latestVersionCodeStr);
        } catch (NumberFormatException nfe) {
            // default value -1
        }
        // 25 is the version code of this build
        return Observable.just(lastestVersionCode > 25);
    }
}

package app.update;

import app.core.main.AppUtils;
import app.licensing.ServiceRequestBuilder;

import f.b.a.b.e_2;
import f.b.a.d.g_2;

public final class LatestVersionCheck implements g_2 {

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
        String latestVersionCodeStr = AppUtils.Tools.downloadString(new ServiceRequestBuilder(owner.application)
                .buildRequestUrl(f.a.a.a_2.b(ServiceRequestBuilder.licensingUrl).f("/api/latestVersion")));
        // -1 when the answer is not a number, so that we assume we are the latest version
        int lastestVersionCode = -1;
        try {
            lastestVersionCode = Integer.parseInt(latestVersionCodeStr);
        } catch (NumberFormatException nfe) {
            // default value -1
        }
        // 25 is the version code of this build
        return e_2.c(lastestVersionCode > 25);
    }
}

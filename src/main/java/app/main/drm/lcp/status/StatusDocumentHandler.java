/*
 * Checks an LCP licence against its status document. process fetches the document from the
 * licence's status link, parses it with Gson and passes the result to the optional action. It
 * notifies the listener when the document announces a newer licence. release drops the listener,
 * so later process calls still report to the action but signal no update.
 */
package app.main.drm.lcp.status;

import app.drm.lcp.LcpDrmPlugin;
import app.drm.lcp.LicenseContext;
import app.drm.lcp.LicenseUpdateListener;
import app.drm.lcp.Releasable;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.drm.lcp.status.LcpStatusDocumentAction;
import com.ixrovel.util.network.MnoHttpClient;

import java.io.File;
import java.time.OffsetDateTime;

import org.readium.sdk.lcp.License;

/** Fetches a licence's status document; tells the listener of a newer licence. */
public class StatusDocumentHandler implements Releasable {
    public final LcpStatusDocumentAction action;
    public LicenseUpdateListener listener;

    public StatusDocumentHandler(LcpDrmPlugin plugin, File book, LicenseContext licenseContext, Context context, MnoActivity activity,
                                 LcpStatusDocumentAction action, LicenseUpdateListener listener) {
        this.action = action;
        this.listener = listener;
    }

    public void process(License license) {
        String status = license.getLink_Status();
        // Without a status link no request is made, and the action still receives an unsuccessful
        // result.
        String document = status != null ? MnoHttpClient.getInstance().newRequest(status).execute() : null;
        LicenseInfo info = document != null ? new Gson().fromJson(document, LicenseInfo.class) : null;
        if (action != null) {
            action.onStatus(new LicenseResult(info));
        }
        String updated = info != null && info.updated != null ? info.updated.get("license") : null;
        // Notifies only when the document has both a licence date and a licence link, and that
        // date, parsed as an offset date-time, is later than the licence's own.
        if (listener != null && updated != null && info.getLink("license") != null
                && OffsetDateTime.parse(updated).isAfter(OffsetDateTime.parse(license.getUpdated()))) {
            listener.onLicenseUpdated(info);
        }
    }

    @Override
    public void release() {
        listener = null;
    }
}

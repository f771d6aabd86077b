/*
 * Returns a licensed loan by sending a request to the deregister link in the licence status
 * information. The request runs on the background executor, and the result goes back to the
 * callback on the UI thread.
 */
package app.drm.lcp;

import app.functions.ResultCallback;
import app.main.drm.lcp.status.LicenseResult;

import android.app.Activity;
import android.app.Dialog;

import com.ixrovel.util.network.MnoHttpClient;

import tasks.background.core.exec.BackgroundExecutor;

/** Returns the loan through the status document's deregister link. */
public class ConfirmClickListener implements Runnable {
    public final ResultCallback<Boolean> callback;
    public final Activity activity;
    public final LicenseResult result;

    public ConfirmClickListener(ResultCallback<Boolean> callback, Activity activity, Dialog progressDialog, LicenseResult result) {
        this.callback = callback;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        MnoHttpClient.Request request = MnoHttpClient.getInstance().newRequest(result.licenseInfo.getLink("http://reader.example/deregister").href);
        request.body = "";
        // The network call stays off the UI thread; only the callback is posted back to it.
        BackgroundExecutor.instance.execute(() -> {
            // A non-null result from execute counts as returned, and a null result counts as
            // failed.
            boolean returned = request.execute() != null;
            activity.runOnUiThread(() -> callback.accept(returned));
        });
    }
}

/*
 * Decides, for each link followed in the web view, whether the page stays there or opens in an
 * outside app.
 */
package app.ui.network;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.main.services.ui.NetworkTarget;

/** Keeps the target site's pages in the dialog, opening other sites in the browser. */
public class NetworkWebViewClient extends WebViewClient {
    public final NetworkHost host;
    public final NetworkTarget target;

    public NetworkWebViewClient(NetworkHost host, NetworkTarget target) {
        this.host = host;
        this.target = target;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Hosts are compared as strings. String.valueOf turns a missing link host into "null", so
        // such a link never matches the target's host and opens externally.
        if (String.valueOf(request.getUrl().getHost()).equals(Uri.parse(target.url).getHost())) {
            // Returning false lets the web view load the page itself.
            return false;
        }
        host.activity.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
        // Returning true tells the web view the link was handled here.
        return true;
    }
}

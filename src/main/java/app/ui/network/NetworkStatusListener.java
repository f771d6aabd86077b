/*
 * Reacts to one network status value. After the target URL was reached, it shows a cancelable
 * dialog whose WebView loads that URL; both the dismiss button and cancelling pass the same host
 * and dismiss listener on. For any other status it only tells the dismiss listener, if there is
 * one, that the popup is done. A NETWORK_AVAILABLE status is also reported as an error carrying
 * the URL.
 */
package app.ui.network;

import app.util2.AppUtils;
import app.core.main.popup.PopupRequest;
import app.core.main.services.ui.NetworkTarget;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.util.network.NetworkUtils;

import io.reactivex.rxjava3.functions.Consumer;

public final class NetworkStatusListener implements Consumer {

    public final NetworkHost host;

    public final NetworkTarget target;

    public final PopupRequest dismissListener;

    public NetworkStatusListener(NetworkHost host, NetworkTarget target, PopupRequest dismissListener) {
        this.host = host;
        this.target = target;
        this.dismissListener = dismissListener;
    }

    @Override
    public final void accept(Object o) {
        // The stream must emit NetworkStatus values; anything else fails this cast.
        NetworkUtils.NetworkStatus networkStatus = (NetworkUtils.NetworkStatus) o;

        if (networkStatus == NetworkUtils.NetworkStatus.URL_ACCESSED_SUCCESFULLY) {
            AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(host.activity);
            builder.setCancelable(true);

            // Button and cancel paths get separate listeners built from the same host and dismiss
            // listener, so either way of closing ends the popup.
            builder.setPositiveButton(R.string.dismiss, new DismissButtonListener(host, dismissListener));
            builder.setOnCancelListener(new DismissCancelListener(host, dismissListener));

            // Inflated without a parent, because the dialog attaches the view itself through
            // setView.
            View view = LayoutInflater.from(host.activity).inflate(R.layout.dialog_webview_no_padding, null);

            WebView webView = view.findViewById(R.id.webview_widget);
            webView.loadUrl(target.url);
            webView.setWebViewClient(new NetworkWebViewClient(host, target));

            builder.setView(view);

            AppUtils.showBuilderDialog(host.activity, builder);
        } else {
            // dismissListener may be null here.
            if (dismissListener != null) {
                dismissListener.onGlobalPopupDismissed();
            }
        }
        // The network is up but the page could not be reached: report the url
        if (networkStatus == NetworkUtils.NetworkStatus.NETWORK_AVAILABLE) {
            // The empty-string prefix turns a null URL into the text "null" instead of failing.
            AppUtils.reportError(new Exception("" + target.url));
        }
    }
}

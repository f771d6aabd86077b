/*
 * Opens a network target for a popup request. It probes the target URL on an I/O thread and
 * reduces the outcome to a NetworkStatus. That status goes to a NetworkStatusListener on the main
 * thread, and the subscription is tied to the activity's lifecycle.
 */
package app.ui.network;

import app.core.main.popup.PopupRequest;
import app.core.main.services.ui.NetworkTarget;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.NetworkUtils;
import com.ixrovel.util.network.NetworkUtils.NetworkStatus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Checks off the main thread that a page answers, then shows it or lets the popup go. */
public class NetworkHost {
    public final MnoActivity activity;

    public NetworkHost(MnoActivity activity) {
        this.activity = activity;
    }

    public void open(NetworkTarget target, PopupRequest request) {
        // A non-null response counts as the URL being reached; otherwise the connectivity check
        // picks available or unavailable. Any error while probing yields NETWORK_AVAILABLE rather
        // than failing the stream.
        Observable.fromCallable(() -> MnoHttpClient.getInstance().newRequest(target.url).execute() != null ? NetworkStatus.URL_ACCESSED_SUCCESFULLY
                : NetworkUtils.instance.isConnected() ? NetworkStatus.NETWORK_AVAILABLE : NetworkStatus.NETWORK_UNAVAILABLE)
                .subscribeOn(Schedulers.io()).onErrorReturnItem(NetworkStatus.NETWORK_AVAILABLE).observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle()).subscribe(new NetworkStatusListener(this, target, request));
    }
}

/*
 * Accepts a share for the current account: perform checks the account and share id, runs accept on
 * an IO thread, then toasts the outcome on the main thread. A successful accept makes the activity
 * reload its shared feed.
 */
package app.reader.ui.home.actions;

import app.cloud.api.ApiClient;
import app.core.model.opds.OpdsLink;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.opds.model.OpdsEntry;
import com.ixrovel.util.network.MnoHttpClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;

/** Accepts a shared book into the cloud library (POST sync/shared/accept). */
public class SharedBookCloudAction extends SharedBookAction {
    public SharedBookCloudAction(HomeActivity activity, CloudAccountAction.Callback callback, MnoHttpClient httpClient) {
        super(activity, callback, httpClient);
    }

    @Override
    public void perform(OpdsEntry entry, OpdsLink link) {
        int accountUuid = requireAccount();
        // With no account the login was already shown by requireAccount; an entry without an id
        // has nothing to accept.
        if (accountUuid == 0 || entry.id == null) {
            return;
        }
        Observable.fromCallable(() -> accept(accountUuid, entry.id))
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accepted -> {
                    Toast.makeText(activity, accepted ? R.string.opds_shared_added_to_cloud : R.string.opds_shared_not_added, Toast.LENGTH_LONG).show();
                    if (accepted) {
                        activity.loadFeed();
                    }
                }, error -> {
                    // A thrown request error is logged with the share id and reported with the
                    // same message as a refused share.
                    Log.w("SharedBookCloudAction", "Share not accepted: " + entry.id, error);
                    Toast.makeText(activity, R.string.opds_shared_not_added, Toast.LENGTH_LONG).show();
                });
    }

    /**
     * Sends the share id as JSON to sync/shared/accept with the account's sync headers, e.g. id
     * "s1" gives body {"id":"s1"}; a non-null execute result counts as accepted.
     */
    public boolean accept(int accountUuid, String shareId) {
        MnoHttpClient.Request request = httpClient.newRequest(ApiClient.baseUrl + "sync/shared/accept");
        BookariApplication.instance.library.cloudSyncManager.addHeaders(accountUuid, request);
        request.body = new Gson().toJson(Collections.singletonMap("id", shareId));
        return request.execute() != null;
    }
}

/*
 * Opens the shared books web page for the signed-in cloud account, or the cloud login when there
 * is none. The url is signed on an io thread, bound to the activity lifecycle, and opened in a
 * viewer on the main thread.
 */
package app.reader.ui.home;

import app.account.AccountManager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.BookariApplication;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** The "more" button opens the cloud site's shared books page, or the cloud login. */
public class MoreSharesClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public MoreSharesClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AccountManager accounts = BookariApplication.instance.library.cloudSyncManager;
        int accountUuid = accounts.getCurrentAccount().getAccountUuid();
        // An account uuid of 0 leads to the login instead.
        if (accountUuid == 0) {
            activity.showCloudLogin();
            return;
        }
        // Signing runs off the main thread; a failure is only logged.
        Observable.fromCallable(() -> accounts.signUrl(true, accountUuid))
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::open, error -> Log.w("MoreSharesClickListener", "No address for the shared books", error));
    }

    public void open(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w("MoreSharesClickListener", "No app shows " + url);
        }
    }
}

/*
 * Runs at start for a popup request. It sets the licensing base URL, fires a device-tracking
 * request in the background, then checks for a newer version on an I/O thread. The boolean result
 * goes to UpdatePromptListener on the main thread, bound to the activity's lifecycle.
 */
package app.update;

import app.core.main.popup.PopupRequest;
import app.licensing.ServiceRequestBuilder;
import app.util2.AppUtils;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import tasks.background.core.exec.BackgroundExecutor;

/** Tells the licensing server of this device at start and asks it for a newer version. */
public class UpdateChecker {
    public final BookariApplication application;
    public final MnoActivity activity;

    public UpdateChecker(BookariApplication application, MnoActivity activity) {
        this.application = application;
        this.activity = activity;
    }

    public void check(PopupRequest request) {
        // A licensingBaseUrl preference overrides the built-in resource URL. The value goes into a
        // static field shared by every ServiceRequestBuilder, so it must be set before the
        // builders below are made.
        ServiceRequestBuilder.licensingUrl = application.getAppPreferences().getString("licensingBaseUrl", application.getString(R.string.licensing_base_url));
        // The tracking response is ignored; only the request matters.
        BackgroundExecutor.instance.execute(() -> AppUtils.downloadString(new ServiceRequestBuilder(application).buildTrackDeviceUrl()));
        // Errors become false, so they reach the listener the same way a negative check does.
        Observable.defer(new LatestVersionCheck(this)).subscribeOn(Schedulers.io()).onErrorReturnItem(false)
                .observeOn(AndroidSchedulers.mainThread()).compose(activity.bindToLifecycle()).subscribe(new UpdatePromptListener(this, request));
    }
}

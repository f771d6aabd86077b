/*
 * Runs a subclass's work on an IO thread and then calls onSuccess or onError on the main thread.
 * The activity passed to execute must also be a DialogHost, which is handed to both callbacks.
 */
package app.core.ui.utils;

import android.app.Activity;
import android.app.Dialog;

import app.startup.ui.DialogHost;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Work a screen runs off the main thread, then reports on; no result counts as done. */
public abstract class ActivityTask {
    public Dialog progressDialog;

    public abstract Observable<Boolean> runInBackground();

    public abstract void onSuccess(Object result, DialogHost dialogHost);

    public abstract void onError(Throwable e, DialogHost dialogHost);

    public void execute(Activity activity) {
        // An activity that is not a DialogHost fails this cast before any work starts.
        DialogHost host = (DialogHost) activity;
        // defer makes runInBackground itself run on the IO thread at subscription. A null result
        // is replaced by true, so onSuccess receives true.
        Observable.defer(() -> {
            Observable<Boolean> work = runInBackground();
            return work != null ? work : Observable.just(true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onSuccess(result, host), e -> onError(e, host));
    }
}

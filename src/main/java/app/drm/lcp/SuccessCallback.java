/*
 * As an RxJava Action, run asks the helper to confirm the deactivation with the LicenseResult held
 * in the shared AtomicReference, and routes the user's Boolean answer back to the helper's
 * onDeactivationResult with the same screen, book and dialog.
 */
package app.drm.lcp;

import app.functions.ResultCallback;
import app.main.drm.lcp.status.LicenseResult;

import android.app.Dialog;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;

import io.reactivex.rxjava3.functions.Action;

import java.util.concurrent.atomic.AtomicReference;

/** Asks to confirm the return; the answer ends the deactivation. */
public class SuccessCallback implements Action {
    public final DrmDeactivationHelper helper;
    public final MnoActivity activity;
    public final AtomicReference<LicenseResult> result;
    public final BookInfos book;
    public final Dialog dialog;

    public SuccessCallback(DrmDeactivationHelper helper, MnoActivity activity, AtomicReference<LicenseResult> result, BookInfos book, Dialog dialog) {
        this.helper = helper;
        this.activity = activity;
        this.result = result;
        this.book = book;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ResultCallback<Boolean> done = returned -> helper.onDeactivationResult(returned, activity, book, dialog);
        // result.get() is read when run fires, not at construction, so a value set later is seen;
        // a still-empty reference passes null.
        helper.confirmDeactivation(activity, result.get(), done, dialog);
    }
}

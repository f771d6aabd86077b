/*
 * Turns any error of the deactivation stream into a failed result, passing the activity, book and
 * dialog on to the helper's onDeactivationResult.
 */
package app.drm.lcp;

import android.app.Dialog;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.atomic.AtomicReference;

/** No status document: the deactivation fails. */
public class ErrorCallback implements Consumer<Throwable> {
    public final DrmDeactivationHelper helper;
    public final MnoActivity activity;
    public final BookInfos book;
    public final Dialog dialog;

    public ErrorCallback(DrmDeactivationHelper helper, MnoActivity activity, AtomicReference<?> result, BookInfos book, Dialog dialog) {
        this.helper = helper;
        this.activity = activity;
        this.book = book;
        this.dialog = dialog;
    }

    @Override
    public void accept(Throwable error) {
        // The error itself is not inspected, so every throwable is reported the same way.
        helper.onDeactivationResult(false, activity, book, dialog);
    }
}

/*
 * An Observable source that asks the LCP plugin to process the book's licence. The result is
 * stored through a callback into a shared AtomicReference, and the source then completes without
 * emitting items.
 */
package app.drm.lcp;

import app.main.drm.lcp.status.LicenseResult;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.MnoActivity;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.concurrent.atomic.AtomicReference;

/** Fetches the book licence's status document. */
public class DeactivateTask implements ObservableOnSubscribe<Object> {
    public final MnoActivity activity;
    public final BookInfos book;
    public final LcpDrmPlugin plugin;
    public final AtomicReference<LicenseResult> result;

    public DeactivateTask(DrmDeactivationHelper helper, MnoActivity activity, BookInfos book, LcpDrmPlugin plugin, AtomicReference<LicenseResult> result) {
        this.activity = activity;
        this.book = book;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        // Completion follows the return of processLicense, so the reference holds a value at that
        // point only if the callback ran before that return.
        plugin.processLicense(book, activity, null, result::set);
        emitter.onComplete();
    }
}

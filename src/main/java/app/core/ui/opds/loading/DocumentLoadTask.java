/*
 * Turns a loader task's synchronous load into an Observable. A loaded feed is emitted as one item.
 * A null feed becomes an empty completion if the task was cancelled, and otherwise an IOException
 * naming the URL.
 */
package app.core.ui.opds.loading;

import app.core.model.opds.OpdsFeed;

import com.ixrovel.android.opds.utils.OpdsLoaderTask;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Supplier;

import java.io.IOException;

/** A loader task's work: the feed, nothing if cancelled, or an error. */
public class DocumentLoadTask implements Supplier<ObservableSource<OpdsFeed>> {
    public final OpdsLoaderTask task;

    public DocumentLoadTask(OpdsLoaderTask task) {
        this.task = task;
    }

    @Override
    public ObservableSource<OpdsFeed> get() {
        OpdsFeed feed = task.load();
        if (feed != null) {
            return Observable.just(feed);
        }
        // Checked only after load returns null, so a feed that loaded before the cancel is still
        // emitted.
        if (task.cancelled.get()) {
            return Observable.empty();
        }
        return Observable.error(new IOException("No OPDS feed at " + task.url));
    }
}

/*
 * Handles a successful OPDS loader task once it has closed the task's dialog. A cancelled task's
 * feed is dropped. For a silent task whose screen already shows a different feed, the new feed is
 * appended as a further page and the adapter is refreshed in place. Otherwise the feed is linked
 * to its parent and pushed as a new document.
 */
package app.core.ui.opds.loading;

import app.core.model.opds.OpdsFeed;

import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.android.opds.utils.OpdsLoaderTask;

import io.reactivex.rxjava3.functions.Consumer;

/** Shows the feed a loader task brought, unless the task was cancelled. */
public class SuccessHandler implements Consumer<OpdsFeed> {
    public final OpdsLoaderTask task;

    public SuccessHandler(OpdsLoaderTask task) {
        this.task = task;
    }

    @Override
    public void accept(OpdsFeed feed) {
        // The dialog is closed before the cancel check, so cancelling never leaves it open.
        CompleteHandler.dismissDialog(task);
        if (task.cancelled.get()) {
            return;
        }
        OpdsLoaderTask.OpdsActivityCallbacks screen = task.opdsActivity;
        if (task.silent) {
            OpdsFeedRecyclerViewAdapter adapter = screen.createAdapter(feed);
            // A distinct existing feed means this result is a next page, not a new screen.
            if (adapter != null && adapter.feed != feed) {
                adapter.feed.addPage(feed);
                // More pages remain only while the merged feed still has a next link; loadingMore
                // is cleared so another page can be requested.
                adapter.hasMore = adapter.feed.getNextLink() != null;
                adapter.loadingMore = false;
                adapter.notifyDataSetChanged();
                screen.refreshFeedInfo();
                return;
            }
        }
        // The parent feed is recorded as the source before the feed goes on the screen's stack.
        feed.source = task.parentFeed;
        screen.pushDocument(feed);
    }
}

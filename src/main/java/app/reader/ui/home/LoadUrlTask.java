/*
 * Starts an OPDS loader for a url and records it as the activity's current task.
 */
package app.reader.ui.home;

import app.core.model.opds.OpdsSource;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.android.opds.utils.OpdsLoaderTask;

/** Loads an OPDS url for the home's shared books. */
public class LoadUrlTask implements Runnable {
    public final HomeActivity activity;
    public final String url;
    public final boolean loadMore;

    public LoadUrlTask(HomeActivity activity, String url, boolean loadMore) {
        this.activity = activity;
        this.url = url;
        this.loadMore = loadMore;
    }

    @Override
    public void run() {
        RecyclerView.Adapter<?> shown = activity.sharedBooksList.getAdapter();
        // Only a load-more request reuses the shown feed as parent, and only when the list shows a
        // feed adapter; otherwise the parent is null.
        OpdsSource parentFeed = loadMore && shown instanceof OpdsFeedRecyclerViewAdapter ? ((OpdsFeedRecyclerViewAdapter) shown).feed : null;
        OpdsLoaderTask task = new OpdsLoaderTask(url, loadMore, activity, null, parentFeed, activity.opdsConfig, activity, !loadMore, activity.getEmptyListArea());
        activity.currentTask = task;
        task.start();
    }
}

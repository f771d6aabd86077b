/*
 * Loads an OPDS feed in the background and fills one gallery view with its title and books.
 * bindGallery sets the list's orientation, hides the view, and starts loadFeed on an I/O thread.
 * The parsed feed comes back on the main thread to showFeed. showFeed builds the adapter, wires in
 * the click and download listeners, fills a still-empty heading from the feed, and shows the view
 * only when the feed has items. A failed fetch or parse is logged and leaves the view hidden.
 */
package app.reader.ui.opds.gallery;

import app.core.model.opds.FeedContext;
import app.core.model.opds.OpdsFeed;
import app.core.model.opds.OpdsLink;
import app.core.model.opds.OpdsParser;
import app.core.model.xml.XmlUtils;
import app.core.net.fetch.FetchResult;
import app.core.ui.opds.loading.OpdsClientApi;
import app.core.ui.utils.ThemeUtils;
import app.reader.ui.opds.actions.OpdsDownloadAction;
import app.reader.ui.opds.actions.OpdsOpenAction;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

/** Fills gallery views (opds_gallery_container) with a feed's title and books. */
public class OpdsGalleryController {
    public final MnoActivity activity;
    public final OpdsClientApi config;
    public final boolean horizontal;
    public final OpdsFeedRecyclerViewAdapter.OnLoadMoreListener loadMoreListener;
    public final LayoutInflater inflater;
    /**
     * These three listeners are read only when showFeed builds the adapter. Set them before a feed
     * arrives, or that gallery's adapter keeps the old values.
     */
    public View.OnClickListener itemClickListener;
    public OpdsOpenAction openAction;
    public OpdsDownloadAction downloadAction;

    /**
     * horizontal picks the list's scroll direction. loadMoreListener is passed unchanged to every
     * adapter this controller builds.
     */
    public OpdsGalleryController(MnoActivity activity, OpdsClientApi config, boolean horizontal, OpdsFeedRecyclerViewAdapter.OnLoadMoreListener loadMoreListener) {
        this.activity = activity;
        this.config = config;
        this.horizontal = horizontal;
        this.loadMoreListener = loadMoreListener;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * When title is null, link.title is used for the feed context. The heading itself gets only
     * the caller's title, and showFeed fills it from the feed if it is still empty.
     */
    public void bindGallery(OpdsLink link, View view, String title) {
        String galleryTitle = title != null ? title : link.title;
        ThemeUtils.setTextSafe(view.findViewById(R.id.opds_gallery_title), title);
        RecyclerView list = view.findViewById(R.id.opds_gallery_list);
        list.setLayoutManager(new LinearLayoutManager(activity, horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        // The view stays hidden until showFeed decides whether the feed has any items to show.
        ThemeUtils.setGone(view);
        // The lifecycle binding ties the load to the activity. On failure the view is never shown
        // and only a warning is logged.
        Observable.fromCallable(() -> loadFeed(link.href, galleryTitle))
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feed -> showFeed(view, list, feed), error -> Log.w("OpdsGalleryController", "No gallery from " + link.href, error));
    }

    /**
     * Runs on the I/O thread. It fetches the URL, finds the Atom feed element and parses it with a
     * context holding the URL, the title and an empty list. A null parse becomes an IOException,
     * so the subscriber's error path runs instead of showFeed.
     */
    public OpdsFeed loadFeed(String url, String title) throws IOException {
        FetchResult result = config.fetch(url);
        OpdsFeed feed = OpdsParser.instance.parse(new FeedContext(url, title, new ArrayList<>()), XmlUtils.findElement(result.document, OpdsParser.ATOM, "feed"));
        if (feed == null) {
            throw new IOException("No OPDS feed at " + url);
        }
        return feed;
    }

    public void showFeed(View view, RecyclerView list, OpdsFeed feed) {
        OpdsFeedRecyclerViewAdapter adapter = new OpdsFeedRecyclerViewAdapter(activity, list.getContext(), feed, loadMoreListener, false);
        adapter.itemClickListener = itemClickListener;
        // openAction handles both link clicks and buy buttons, and downloadAction handles both
        // EPUB and PDF downloads.
        adapter.linkClickListener = openAction;
        adapter.buyButtonListener = openAction;
        adapter.epubDownloadListener = downloadAction;
        adapter.pdfDownloadListener = downloadAction;
        list.setAdapter(adapter);
        TextView title = view.findViewById(R.id.opds_gallery_title);
        // A heading left empty by bindGallery takes the feed's own title. A caller's title is
        // kept.
        if (title.getText().length() == 0) {
            title.setText(feed.title);
        }
        ThemeUtils.setVisibleIf(view, adapter.getItemCount() > 0);
    }
}

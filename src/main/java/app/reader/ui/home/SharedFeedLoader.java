/*
 * Builds, on each get call, an observable holding the shared books feed fetched from the cloud API
 * and parsed from its Atom feed element. The fetch happens synchronously inside get, so whichever
 * thread calls get does the network work. Every case without a feed gives an empty observable,
 * which completes without emitting.
 */
package app.reader.ui.home;

import app.cloud.api.ApiClient;
import app.core.model.opds.FeedContext;
import app.core.model.opds.OpdsFeed;
import app.core.model.opds.OpdsParser;
import app.core.model.xml.XmlUtils;
import app.core.net.fetch.FetchResult;

import android.util.Log;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.BookariApplication;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Supplier;

import java.util.ArrayList;

/** Loads the feed of books shared with the user's cloud account. */
public class SharedFeedLoader implements Supplier<ObservableSource<OpdsFeed>> {
    public final HomeActivity activity;

    public SharedFeedLoader(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<OpdsFeed> get() {
        String cloudUrl = ApiClient.baseUrl;
        // Account uuid 0 is the value requireAccount in SharedBookAction treats as signed out.
        if (cloudUrl == null || BookariApplication.instance.library.cloudSyncManager.getCurrentAccount().getAccountUuid() == 0) {
            return Observable.empty();
        }
        String url = cloudUrl + "sync/shared/feed";
        try {
            FetchResult result = activity.opdsConfig.fetch(url);
            FeedContext context = new FeedContext(url, activity.getString(com.ixrovel.assimil.zh_cn.en_uk.chinese.R.string.pending_shares_title), new ArrayList<>());
            OpdsFeed feed = OpdsParser.instance.parse(context, XmlUtils.findElement(result.document, OpdsParser.ATOM, "feed"));
            return feed != null ? Observable.just(feed) : Observable.empty();
        } catch (RuntimeException e) {
            Log.w("SharedFeedLoader", "No shared books feed", e);
            return Observable.empty();
        }
    }
}

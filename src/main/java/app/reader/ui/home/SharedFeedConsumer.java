package app.reader.ui.home;

import app.core.model.opds.OpdsFeed;

import com.ixrovel.android.home.HomeActivity;

import io.reactivex.rxjava3.functions.Consumer;

/** Shows the loaded shared books feed on the home screen. */
public class SharedFeedConsumer implements Consumer<OpdsFeed> {
    public final HomeActivity activity;

    public SharedFeedConsumer(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(OpdsFeed feed) {
        // Each feed the loader emits is pushed onto the home screen as it arrives.
        activity.pushDocument(feed);
    }
}

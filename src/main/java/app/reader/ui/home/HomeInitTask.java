package app.reader.ui.home;

import app.reader.ui.opds.gallery.OpdsGalleryConfig;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.util.network.MnoHttpClient;

/** Once initialised, the home screen sets up its catalog fetching, sections and shared books. */
public class HomeInitTask implements Runnable {
    public final HomeActivity activity;

    public HomeInitTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // opdsConfig is set first because loadFeed comes later, and LoadUrlTask passes
        // activity.opdsConfig to its loader.
        activity.opdsConfig = new OpdsGalleryConfig(MnoHttpClient.getInstance());
        activity.initHomeSections();
        activity.loadFeed();
    }
}

/*
 * Asks each of the activity's home sections to reload its data, then has the activity rebuild its
 * OPDS gallery and call loadFeed, in that order.
 */
package app.reader.ui.home;

import com.ixrovel.android.home.HomeActivity;

/** Shows the home's sections, catalogs and shared books again. */
public class RefreshTask implements Runnable {
    public final HomeActivity activity;

    public RefreshTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (HomeSectionFragment section : activity.sections) {
            section.loadData();
        }
        activity.initOpdsGallery();
        activity.loadFeed();
    }
}

/*
 * Asks each of the activity's home sections to reload its data, which is the first step of
 * RefreshTask without the gallery or feed.
 */
package app.reader.ui.home;

import com.ixrovel.android.home.HomeActivity;

/** Rereads the home sections' books. */
public class ReloadBooksTask implements Runnable {
    public final HomeActivity activity;

    public ReloadBooksTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (HomeSectionFragment section : activity.sections) {
            section.loadData();
        }
    }
}

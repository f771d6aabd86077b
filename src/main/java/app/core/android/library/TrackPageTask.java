/*
 * Runnable that records one screen view. It builds a hit map with the screenview hit type and the
 * screen name, then sends that same map to each tracker the application's analytics manager holds.
 * If no analytics manager exists, it does nothing.
 */
package app.core.android.library;

import com.google.android.gms.analytics.Tracker;
import com.ixrovel.android.analytics.AnalyticsManager;
import com.ixrovel.android.library.BookariApplication;

import java.util.HashMap;
import java.util.Map;

/** Sends a screen view to the analytics trackers, when analytics run. */
public class TrackPageTask implements Runnable {
    public final BookariApplication application;
    public final String screen;

    public TrackPageTask(BookariApplication application, String screen) {
        this.application = application;
        this.screen = screen;
    }

    @Override
    public void run() {
        AnalyticsManager manager = application.analyticsManager;
        if (manager == null) {
            return;
        }
        Map<String, String> hit = new HashMap<>();
        // &t and &cd are the Google Analytics Measurement Protocol keys for hit type and screen
        // name.
        hit.put("&t", "screenview");
        hit.put("&cd", screen);
        for (Tracker tracker : manager.trackers) {
            tracker.send(hit);
        }
    }
}

/*
 * Carries one event's category, action, label and value, so the event can be sent later from
 * whatever thread runs it.
 */
package app.util.startup;

import com.ixrovel.android.analytics.AnalyticsManager;
import com.ixrovel.android.library.BookariApplication;

/** Sends one usage event, when analytics run. */
public class TrackEventTask implements Runnable {
    public final BookariApplication application;
    public final String category;
    public final String action;
    public final String label;
    public final int value;

    public TrackEventTask(BookariApplication application, String category, String action, String label, int value) {
        this.application = application;
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    @Override
    public void run() {
        AnalyticsManager manager = application.analyticsManager;
        // With no analytics manager on the application, the event is dropped without error.
        if (manager != null) {
            manager.trackEvent(category, action, label, value);
        }
    }
}

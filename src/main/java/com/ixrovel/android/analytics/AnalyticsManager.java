/*
 * Builds each event hit as a map of measurement-protocol keys and sends it to every tracker in the
 * list. The constructor registers one tracker, keyed by the activation's sku.
 */
package com.ixrovel.android.analytics;

import app.startup.ActivationState;

import com.google.android.gms.analytics.Tracker;
import com.ixrovel.android.library.BookariApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sends usage events to the analytics trackers, under the app's sku. */
public class AnalyticsManager {
    public final List<Tracker> trackers = new ArrayList<>();

    public AnalyticsManager(BookariApplication application, ActivationState activation) {
        trackers.add(new Tracker(activation.sku));
    }

    public void trackEvent(String category, String action, String label, int value) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "event");
        hit.put("&ec", category);
        hit.put("&ea", action);
        hit.put("&el", label);
        // The event value is sent as a decimal string.
        hit.put("&ev", Integer.toString(value));
        for (Tracker tracker : trackers) {
            tracker.send(hit);
        }
    }
}

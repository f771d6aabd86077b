// Stand-in for Google Analytics' tracker (not served): keeps the hits, sends none.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final String trackingId;
    public final List<Map<String, String>> hits = new ArrayList<>();

    public Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public synchronized void send(Map<String, String> params) {
        // The hit is only held in memory and never sent, unlike Analytics.
        hits.add(new HashMap<>(params));
    }
}

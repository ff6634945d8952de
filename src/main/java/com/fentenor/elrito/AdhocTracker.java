package com.fentenor.elrito;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * State the A/B test SDK shares once AdhocConfig.initialize ran (application context, app key),
 * and its statistics: the counts of the tracked events.
 */
public class AdhocTracker {
    public static Context sAdhocContext;
    public static String APPKEY;

    private static final Map<String, Integer> stats = new HashMap<>();

    /**
     * Adds value to the event's count.
     */
    public static void track(String event, int value) {
        if (event == null) {
            return;
        }
        synchronized (stats) {
            Integer count = stats.get(event);
            stats.put(event, (count == null ? 0 : count) + value);
        }
        Log.d("ADHOC_SDK", "track " + event + " +" + value + " = " + stats.get(event));
    }
}

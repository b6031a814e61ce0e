/*
 * Writes each event id to the info log: trackEvent and trackEvents go through onEvent with an
 * "event" prefix, while show events get a "show" prefix.
 */
package com.veltetor.base.statistics;

import android.util.Log;

/**
 * Counts click and show events by id (to the log; no analytics service is part of this app).
 */
public class StatisticsAgent {
    private static final String TAG = "StatisticsAgent";

    public static void onEvent(String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void trackEvent(String eventId) {
        onEvent(eventId);
    }

    public static void trackEvents(String[] eventIds) {
        // A null array throws NullPointerException; an empty one logs nothing.
        for (String eventId : eventIds) {
            onEvent(eventId);
        }
    }

    public static void trackShowEvents(String[] eventIds) {
        for (String eventId : eventIds) {
            Log.i(TAG, "show " + eventId);
        }
    }
}

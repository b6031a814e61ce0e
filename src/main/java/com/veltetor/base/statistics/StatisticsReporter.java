/*
 * Keeps a random per-install device id in the "statistics" preferences, and logs PropEvent objects
 * through their toString.
 */
package com.veltetor.base.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Reports statistics events (to the log; no analytics service is part of this app) and keeps the
 * device's statistics id.
 */
public class StatisticsReporter {
    private static final String TAG = "StatisticsReporter";
    private static final String PREFS = "statistics";
    private static final String KEY_UUID = "device_uuid";

    /** The device id: made once and kept in preferences. */
    public static synchronized String getDeviceUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        // Being synchronized keeps two threads from each making an id. apply updates the in-memory
        // preferences at once, so the next call reads the stored id even before the disk write
        // ends.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static void report(PropEvent event) {
        // A null event is ignored.
        if (event != null) {
            Log.i(TAG, event.toString());
        }
    }
}

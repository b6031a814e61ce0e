/*
 * Debug-only logging helpers: each method joins its message parts with spaces and writes them to
 * the Android log under the caller's tag. Nothing is written unless GameZoneSdk.isDebug() is true.
 */
package com.galdetix.gamezonesdk;

import android.util.Log;

/**
 * sdk的日志打印
 */
public final class GameZoneLog {
    /**
     * 普通日志TAG
     */
    public static final String TAG = "GameZone";
    /**
     * Sub-tags extend the base tag, so TAG_GAME is "GameZone.GAME".
     */
    public static final String TAG_STEP = TAG + ".STEP";
    public static final String TAG_GAME = TAG + ".GAME";

    /**
     * Every part, including the last, gets a trailing space, so ("a","b") logs "a b ". A null part
     * is appended as "null", and a null or empty varargs array logs nothing.
     */
    public static void logDebug(String TAG, String... msgs) {
        if (GameZoneSdk.isDebug() && msgs != null && msgs.length > 0) {
            StringBuilder msg = new StringBuilder();
            for (String m : msgs) {
                msg.append(m);
                msg.append(" ");
            }
            Log.d(TAG, msg.toString());
        }
    }

    public static void logError(String TAG, String... msgs) {
        if (GameZoneSdk.isDebug() && msgs != null && msgs.length > 0) {
            StringBuilder msg = new StringBuilder();
            for (String m : msgs) {
                msg.append(m);
                msg.append(" ");
            }
            Log.e(TAG, msg.toString());
        }
    }

    /**
     * Produces the same output as logDebug, also at debug level.
     */
    public static void logDebugStep(String TAG, String... msgs) {
        if (GameZoneSdk.isDebug() && msgs != null && msgs.length > 0) {
            StringBuilder msg = new StringBuilder();
            for (String m : msgs) {
                msg.append(m);
                msg.append(" ");
            }
            Log.d(TAG, msg.toString());
        }
    }
}

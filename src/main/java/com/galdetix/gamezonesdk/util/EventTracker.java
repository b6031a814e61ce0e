/*
 * Logs analytics events as debug lines tagged with the channel set by init; nothing is sent
 * anywhere. The trackEvents, trackEventValue and onEvent overloads all feed into the two track
 * methods, so a change to the log format there reaches every caller.
 */
package com.galdetix.gamezonesdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneLog;

import java.util.Map;

/**
 * 统计打点：本地实现，只在调试日志里记录事件（事件id，可带一个值或参数表）
 */
public class EventTracker {

    /**
     * Stays empty until init runs, so events logged before then carry an empty channel.
     */
    private static String sChannel = "";

    public static void init(String channel) {
        sChannel = channel;
    }

    public static void track(String event, String... values) {
        // Joins the values with commas: track("a", "x", "y") logs "x,y", and a null varargs array
        // logs an empty string.
        GameZoneLog.logDebug(GameZoneLog.TAG, "event", sChannel, event, values == null ? "" : TextUtils.join(",", values));
    }

    public static void track(Context context, String event, Map<String, String> params) {
        // The map is logged through its toString, so its entry order follows the map's own
        // iteration order.
        GameZoneLog.logDebug(GameZoneLog.TAG, "event", sChannel, event, params == null ? "" : params.toString());
    }

    /**
     * Ignores a null array; each entry is logged as its own event with no value.
     */
    public static void trackEvents(String[] events) {
        if (events != null) {
            for (String event : events) {
                track(event);
            }
        }
    }

    public static void trackEventValue(String event, String value) {
        track(event, value);
    }

    public static void onEvent(String event) {
        track(event);
    }

    public static void onEvent(String event, String value) {
        track(event, value);
    }

    public static void onEvent(String[] events) {
        trackEvents(events);
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        track(context, event, params);
    }
}

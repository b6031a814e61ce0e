/*
 * Debug and error logging where String.valueOf turns a null message into "null"; the Throwable
 * form also logs the stack trace.
 */
package com.veltetor.base.util;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}

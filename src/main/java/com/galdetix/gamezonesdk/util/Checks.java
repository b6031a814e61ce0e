/*
 * Precondition helpers that throw instead of returning: a NullPointerException for a null object,
 * an IllegalArgumentException for a string that is null or has no characters.
 */
package com.galdetix.gamezonesdk.util;

import android.text.TextUtils;

/**
 * 参数检查，不满足时抛出异常
 */
public class Checks {

    public static void checkNotNull(String message, Object object) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkNotEmpty(String message, String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }
}

/*
 * Converts between strings and Base64 text with Android's Base64. Null or empty input yields "",
 * and the bytes use the platform default charset.
 */
package com.galdetix.gamezonesdk.util;

import android.text.TextUtils;
import android.util.Base64;

public class Base64Util {

    public static String decode(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        return new String(Base64.decode(s, 0));
    }

    public static String encode(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        // NO_WRAP keeps the encoded result on one line with no trailing newline.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }
}

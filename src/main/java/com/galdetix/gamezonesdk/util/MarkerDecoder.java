/*
 * Base64-encodes the segment after the first "I=", up to any next "I=". It returns "" for empty
 * input, or when nothing follows the marker, since split drops trailing empty parts.
 */
package com.galdetix.gamezonesdk.util;

import android.text.TextUtils;

public class MarkerDecoder {

    private static final String marker = "I=";

    public static String decode(String s) {
        String encode = "";
        if (!TextUtils.isEmpty(s)) {
            String[] split = s.split(marker);
            if (split != null && split.length > 1) {
                encode = Base64Util.encode(split[1]);
            }
        }
        return encode;
    }

}

/*
 * Stand-in for the statistics SDK's device-info helper (com.statistic2345, not served): plain values from
 * Settings.Secure, or the caller's default where a value cannot be read without privileges.
 */
package com.statistic2345;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class WlbInfoUtils {

    public static String getAndroidID(Context context, String def) {
        if (context == null) {
            return def;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? def : id;
    }

    /** The IMEI needs a privileged permission on current systems: the default. */
    public static String getIMEI(Context context, String def) {
        return def;
    }

    /** Apps get no real MAC address on current systems: the default. */
    public static String getMAC(Context context, String def) {
        return def;
    }
}

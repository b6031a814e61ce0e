/*
 * Typed get and put over one private preferences file, browser_prefs. The overload is chosen by
 * the value's static type, and putBoolean and getBoolean are aliases.
 */
package com.veltetor.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The browser's default preferences.
 */
public class PreferenceUtils {
    private static final String NAME = "browser_prefs";

    /**
     * The file is opened anew on each call, but Android caches the instance, so calls stay cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a following get
     * already sees the value.
     */
    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * A key's stored type must match the getter: put(ctx, "k", 5) stores an int, and get(ctx, "k",
     * 5L) then throws ClassCastException.
     */
    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static boolean get(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static long get(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static int get(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static String get(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return get(context, key, def);
    }
}

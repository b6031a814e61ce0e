/*
 * Wraps the private SharedPreferences file named step in static save and read helpers. Writes use
 * apply, which updates the in-memory values at once and writes to disk in the background. A null
 * context turns any write into a no-op; a read then returns null or the given default. saveLong
 * and saveLongValue do the same thing.
 */
package com.galdetix.gamezonesdk.step.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePrefs 操作辅助类
 */
@SuppressLint("NewApi")
public class PrefsUtils {

    static final String PREFS_NAME = "step";

    private static SharedPreferences.Editor getEditor(Context context) {
        // Each save takes a new editor and applies one value, so values are stored one at a time
        // rather than as a batch.
        return getPrefs(context).edit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 存储 String 类型数据
     *
     * @param context 上下文环境
     * @param key     键
     * @param value   值
     */
    @SuppressLint("NewApi")
    public static void saveString(Context context, String key, String value) {
        if (context == null) return;

        getEditor(context).putString(key, value).apply();
    }

    /**
     * 存储 Long 类型数据
     *
     * @param context 上下文环境
     * @param key     键
     * @param value   值
     */
    @SuppressLint("NewApi")
    public static void saveLong(Context context, String key, long value) {
        if (context == null) return;

        getEditor(context).putLong(key, value).apply();
    }

    public static void saveLongValue(Context context, String key, long value) {
        if (context == null)
            return;
        getEditor(context).putLong(key,value).apply();
    }

    public static String getString(Context context,String key) {
        if (context == null)
            return null;
        // Returns null when the key has never been saved.
        return getPrefs(context).getString(key,null);
    }

    public static long getLong(Context context, String key,long defaultValue) {
        if (context == null)
            return defaultValue;
        // Returns defaultValue when the key is missing, as well as when the context is null.
        return getPrefs(context).getLong(key,defaultValue);
    }
}

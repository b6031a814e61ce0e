/*
 * Stores string values in a single private preference file, which is looked up again on every
 * call. When the SDK has no Application, writes are dropped and reads return the caller's default.
 */
package com.galdetix.gamezonesdk.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.galdetix.gamezonesdk.GameZoneSdk;

/**
 * SDK 自己的偏好存储（GameZoneSdk 的 Application），没有 Application 时读写不生效
 */
public class PreferenceUtils {
    private static final String NAME = "game_zone_sdk";

    private static SharedPreferences prefs() {
        Application application = GameZoneSdk.getApplication();
        return application == null ? null : application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes asynchronously: a getString right after it sees the new value in
            // memory, though the disk write may still be pending.
            prefs.edit().putString(key, value).apply();
        }
    }

    public static String getString(String key, String def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getString(key, def);
    }

    public static void clear(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // Removing a key that is absent does nothing, and later reads return the default.
            prefs.edit().remove(key).apply();
        }
    }
}

/*
 * Reads the install channel from manifest meta-data with a build-time fallback, the package name,
 * and an environment value chosen at build time.
 */
package com.veltetor.base.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.veltetor.BuildConfig;

/**
 * Facts about the installed app read from its manifest.
 */
public class AppInfoUtils {
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";

    /** The channel given in the manifest's meta-data, else the build's channel name. */
    public static String getChannel(Context context) {
        // A manifest value that is empty or absent, missing meta-data and a failed package lookup
        // all fall through to BuildConfig.CHANNEL_NAME; only a non-empty manifest value wins.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String channel = info.metaData.getString(CHANNEL_META_KEY);
                if (!TextUtils.isEmpty(channel)) {
                    return channel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return BuildConfig.CHANNEL_NAME;
    }

    public static String getOwnPackageName(Context context) {
        // A null context gives null, not an exception.
        return context == null ? null : context.getPackageName();
    }

    /** The environment this build registers for its server addresses (a tester may switch it). */
    public static String getEnvRegisterValue(Application application) {
        // The value is decided only by BuildConfig.IS_DEV; the application argument is never read.
        return BuildConfig.IS_DEV ? "st1" : "online";
    }
}

/*
 * Static getters that read this build's identity from the statistics reporter, the channel helper
 * and the build constants, each reached through the application object.
 */
package com.veltetor.utils;

import com.veltetor.BuildConfig;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.compats.CompatBrowser;

/**
 * The browser's own identity: user id, channel and version.
 */
public class BrowserUtils {

    /** The id of this installation (the statistics device id). */
    public static String getUid() {
        // GameTopRequest sends this value as its uid parameter.
        return StatisticsReporter.getDeviceUuid(CompatBrowser.getApplication());
    }

    public static String getChannel() {
        return AppInfoUtils.getChannel(CompatBrowser.getApplication());
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /** No patch is applied to this build, so the patch version is the build's own. */
    public static String getPatchVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getPatchVersionCode() {
        // Returned as text, unlike getVersionCode, so a caller that needs an int must parse it.
        return String.valueOf(BuildConfig.VERSION_CODE);
    }
}

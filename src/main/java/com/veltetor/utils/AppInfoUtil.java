/*
 * Static getters that collect app and device facts from the application object, the build
 * constants, BrowserUtils and a statistics library. Each call reads the value again, and nothing
 * is cached.
 */
package com.veltetor.utils;

import android.app.Application;
import android.os.Build;

import com.statistic2345.WlbInfoUtils;
import com.veltetor.BuildConfig;
import com.veltetor.compats.CompatBrowser;

/**
 * The app's and device's parameters as H5 pages get them.
 */
public class AppInfoUtil {

    public static String getAppName() {
        Application app = CompatBrowser.getApplication();
        // loadLabel returns a CharSequence, and String.valueOf turns it into a plain String.
        return String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getChannel() {
        // Delegates so that H5 pages get the same channel that GameTopRequest sends in its
        // parameters.
        return BrowserUtils.getChannel();
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getPackageName() {
        return CompatBrowser.getApplication().getPackageName();
    }

    public static String getImei() {
        return WlbInfoUtils.getIMEI(CompatBrowser.getApplication(), "");
    }

    public static String getUid() {
        return BrowserUtils.getUid();
    }

    /** The push registration id: no push service is part of this app, so none. */
    public static String getRegId() {
        return "";
    }

    public static int getOsVersion() {
        // An API level number, for example 23 on Android 6.0, not the release name.
        return Build.VERSION.SDK_INT;
    }
}

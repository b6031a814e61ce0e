/*
 * Builds an ACTION_VIEW intent from a deep link. It either starts that intent from an activity or
 * asks the package manager whether any activity would handle it.
 */
package com.galdetix.gamezonesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 应用跳转相关
 */
public class PackageUtils {

    private static Intent deepLinkIntent(String deepLink) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
    }

    /**
     * 打开 deeplink，成功启动返回 true
     */
    public static boolean openDeepLink(Activity activity, String deepLink) {
        if (activity == null || TextUtils.isEmpty(deepLink)) {
            return false;
        }
        try {
            // Any exception, such as no activity being found for the intent, is caught and
            // reported as false.
            activity.startActivity(deepLinkIntent(deepLink));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否装有能打开该 deeplink 的应用
     */
    public static boolean isAppInstalled(Context context, String deepLink) {
        if (context == null || TextUtils.isEmpty(deepLink)) {
            return false;
        }
        // Matches any handler for the intent's uri, not one particular package, so a web link can
        // resolve to a browser.
        return deepLinkIntent(deepLink).resolveActivity(context.getPackageManager()) != null;
    }
}

/*
 * dpToPx multiplies dp by the display density, using the SDK's Application resources when it
 * exists and the system resources otherwise. dip2px rounds that result, and dp2px and dp just
 * delegate to it.
 */
package com.galdetix.gamezonesdk.util;

import android.app.Application;
import android.content.res.Resources;

import com.galdetix.gamezonesdk.GameZoneSdk;

/**
 * dp 与像素换算（按 GameZoneSdk 的 Application，没有时按系统资源），以及读取字符串
 */
public class DensityUtils {

    public static float dpToPx(float dp) {
        Application application = GameZoneSdk.getApplication();
        Resources resources = application != null ? application.getResources() : Resources.getSystem();
        return dp * resources.getDisplayMetrics().density;
    }

    public static int dip2px(float dp) {
        // Adds 0.5 and then truncates: 10 dp at density 2.75 gives 27.5, plus 0.5 is 28.0, which
        // becomes 28.
        return (int) (dpToPx(dp) + 0.5f);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    public static int dp(int dp) {
        return dip2px(dp);
    }

    public static String getString(int resId) {
        Application application = GameZoneSdk.getApplication();
        // Without an Application, returns an empty string instead of throwing.
        return application == null ? "" : application.getString(resId);
    }
}

/*
 * Reads the orientation, the width and whether the screen is small from the SDK's Application
 * resources, or from system resources when no Application is set.
 */
package com.galdetix.gamezonesdk.util;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.galdetix.gamezonesdk.GameZoneSdk;

/**
 * 屏幕信息（GameZoneSdk 的 Application）
 */
public class ScreenUtils {

    /**
     * 最短边小于该值（dp）为小屏
     */
    private static final int SMALL_SCREEN_DP = 360;

    private static Resources resources() {
        Application application = GameZoneSdk.getApplication();
        return application != null ? application.getResources() : Resources.getSystem();
    }

    /**
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE 或 SCREEN_ORIENTATION_PORTRAIT
     */
    public static int getOrientation() {
        // Only a landscape configuration maps to landscape; square or undefined configurations are
        // reported as portrait.
        return resources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static int getScreenWidth() {
        // The pixel width follows the current orientation, so it changes when the device rotates.
        return resources().getDisplayMetrics().widthPixels;
    }

    public static boolean isSmallScreen() {
        // The comparison is strict: a smallest width of 320 dp is small, while exactly 360 dp is
        // not.
        return resources().getConfiguration().smallestScreenWidthDp < SMALL_SCREEN_DP;
    }
}

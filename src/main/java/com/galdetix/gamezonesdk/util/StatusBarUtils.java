/*
 * setupStatusBar lets the page lay out under a transparent status bar and picks dark text when
 * asked and the platform allows it. resetStatusBar clears the system UI flags again, and
 * applyStatusBarCover pads a root view by the status bar height so its content stays below the
 * bar. Below KitKat, setupStatusBar and applyStatusBarCover do nothing.
 */
package com.galdetix.gamezonesdk.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：页面铺到状态栏下，状态栏文字深色或浅色
 */
public class StatusBarUtils {

    public static void setupStatusBar(Activity activity, boolean darkText) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN puts the content under the bar, and LAYOUT_STABLE keeps insets
            // from changing when system bars show or hide.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // The light status bar flag exists only from Marshmallow on, so on Lollipop darkText
            // is ignored and the text stays light.
            if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        } else {
            // On KitKat only a translucent bar is possible, and darkText has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void resetStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // Replaces all flags at once, which drops the layout flags set by setupStatusBar as well.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * 内容不盖住状态栏：顶部留出状态栏高度
     */
    public static void applyStatusBarCover(View root) {
        if (root == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // When the dimen cannot be found, id is 0 and the top padding becomes 0.
        int id = root.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? root.getResources().getDimensionPixelSize(id) : 0;
        // Overwrites the existing top padding instead of adding to it, so calling this twice gives
        // the same result.
        root.setPadding(root.getPaddingLeft(), height, root.getPaddingRight(), root.getPaddingBottom());
    }
}

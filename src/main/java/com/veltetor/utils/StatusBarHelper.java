/*
 * Static helpers for the system status bar: they read its height from the platform resource, size
 * a spacer view to that height, and switch the light-icon flag on an activity's decor view.
 */
package com.veltetor.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.veltetor.compats.CompatBrowser;

/**
 * The system status bar: its height, the space kept for it and its icon colour.
 */
public class StatusBarHelper {

    public static int getStatusBarHeight() {
        android.content.res.Resources res = CompatBrowser.getApplication().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such resource, so the spacer then collapses instead
        // of failing.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Makes the view with the id under root as tall as the status bar. */
    public static void setupImmersionStub(View root, int id) {
        View stub = root == null ? null : root.findViewById(id);
        if (stub != null) {
            // Expects the spacer to already have layout params, which it has once it is inside a
            // parent.
            ViewGroup.LayoutParams lp = stub.getLayoutParams();
            lp.height = getStatusBarHeight();
            stub.setLayoutParams(lp);
        }
    }

    /** light: dark icons for a light background. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        // The light-icon flag exists only from API 23, so older systems keep their default icons.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only that one bit changes, and any other system UI flags already set are kept.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}

/*
 * Runs a loaded rotation on the refresh icon and ends it either after the current turn or at once;
 * all state lives in the icon's own animation.
 */
package com.veltetor.homepages;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.veltetor.R;

/**
 * Turns the news refresh icon while news loads.
 */
public class RefreshAnimHelper {

    public static void startRefresh(Context context, ImageView icon) {
        // Loading a fresh animation on every call replaces whatever animation the icon is already
        // running.
        icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.home_refresh_rotate));
    }

    /** Lets the running turn finish, then stops. */
    public static void stopRefresh(ImageView icon) {
        Animation animation = icon.getAnimation();
        // Only the repeat count changes, so the rotation ends at the close of its current cycle
        // rather than jumping back; an icon with no animation is left alone.
        if (animation != null) {
            animation.setRepeatCount(0);
        }
    }

    public static void resetRefresh(ImageView icon) {
        icon.clearAnimation();
    }
}

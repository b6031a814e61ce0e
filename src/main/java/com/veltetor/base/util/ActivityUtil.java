/*
 * Provides null-safe liveness tests for activities and fragments, used before their UI is touched.
 * The isAlive overloads are plain aliases, and shouldSkipStatistics reports the build's debug
 * flag.
 */
package com.veltetor.base.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.veltetor.BuildConfig;

public class ActivityUtil {

    /** An activity that is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** A fragment that is added, not being removed, and whose activity is alive. */
    public static boolean isFragmentAlive(Fragment fragment) {
        // The null test short-circuits first. A fragment also fails once its activity is
        // finishing, even while it is still added.
        return fragment != null && fragment.isAdded() && !fragment.isRemoving()
                && isActivityAlive(fragment.getActivity());
    }

    public static boolean isAlive(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isAlive(Fragment fragment) {
        return isFragmentAlive(fragment);
    }

    /** Debug builds count no statistics. */
    public static boolean shouldSkipStatistics() {
        return BuildConfig.IS_DEBUG;
    }
}

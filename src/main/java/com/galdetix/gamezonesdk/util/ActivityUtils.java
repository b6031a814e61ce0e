/*
 * Reports whether a Context is an Activity that is still usable: any other Context, including
 * null, counts as not alive, and from API 17 a destroyed Activity is also treated as not alive.
 */
package com.galdetix.gamezonesdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class ActivityUtils {

    public static boolean isActivityAlive(Context context) {
        boolean isAlive = false;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isAlive = !(activity.isDestroyed() || activity.isFinishing());
            } else {
                isAlive = !activity.isFinishing();
            }
        }
        return isAlive;
    }

}

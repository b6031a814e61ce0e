/*
 * Thin wrappers that read values from the context's resources, using the older, theme-less
 * getColor and getDrawable.
 */
package com.veltetor.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceUtils {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    /**
     * For 1.5 px, getDimensionPixelSize rounds to 2 (and lifts any nonzero size to at least 1),
     * while getDimensionPxOffset truncates to 1.
     */
    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getDimensionPxOffset(Context context, int resId) {
        return context.getResources().getDimensionPixelOffset(resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }
}

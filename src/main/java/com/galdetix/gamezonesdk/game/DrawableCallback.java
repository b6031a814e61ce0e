/*
 * Host-supplied drawables for the back image and the web view's loading image.
 */
package com.galdetix.gamezonesdk.game;

import android.graphics.drawable.Drawable;

/**
 * 宿主提供界面图片
 */
public interface DrawableCallback {
    Drawable getBackDrawable();

    Drawable getWebViewLoadingDrawable();
}

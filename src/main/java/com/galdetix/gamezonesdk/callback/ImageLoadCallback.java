/*
 * Hooks for a failed image load or a ready drawable, each returning whether it took over the
 * result.
 */
package com.galdetix.gamezonesdk.callback;

import android.graphics.drawable.Drawable;

/**
 * 图片加载回调，返回true时不再由图片库自己处理结果
 */
public interface ImageLoadCallback {
    boolean onLoadFailed();

    boolean onResourceReady(Drawable resource);
}

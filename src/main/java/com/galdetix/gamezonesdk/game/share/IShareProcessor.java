/*
 * Host share hook that takes a context and raw params and reports later results through the
 * callback.
 */
package com.galdetix.gamezonesdk.game.share;

import android.content.Context;

/**
 * 宿主实现的分享，返回值即回复给页面的内容
 */
public interface IShareProcessor {
    String goToShare(Context context, String params, IShareResultCallback callback);
}

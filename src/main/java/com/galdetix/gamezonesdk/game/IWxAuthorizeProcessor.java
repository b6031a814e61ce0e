/*
 * Host hook that runs authorization from an activity and reports the result through the callback.
 */
package com.galdetix.gamezonesdk.game;

import android.app.Activity;

/**
 * 宿主实现的微信授权
 */
public interface IWxAuthorizeProcessor {
    void goWxAuthorize(Activity activity, WxAuthorizeResultCallback callback);
}

/*
 * Gets the response body text on success, or a bare error signal with no details.
 */
package com.galdetix.gamezonesdk.callback;

/**
 * 网络请求回调，在主线程回调
 */
public interface HttpCallback {
    void onSuccess(String content);

    void onError();
}

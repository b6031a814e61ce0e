/*
 * Reports a share's code and its response code once sharing ends.
 */
package com.galdetix.gamezonesdk.game.share;

/**
 * 分享结果
 */
public interface IShareResultCallback {
    void onShareResult(int shareCode, int responseCode);
}

/*
 * Result of an authorization: either an integer failure code or a string map of results.
 */
package com.galdetix.gamezonesdk.game;

import java.util.Map;

/**
 * 微信授权结果，成功时的键为 name 和 iconurl，失败码 410 为用户取消
 */
public interface WxAuthorizeResultCallback {
    void onAuthorizeFail(int code);

    void onAuthorizeSuccess(Map<String, String> result);
}

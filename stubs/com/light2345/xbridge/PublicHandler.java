/*
 * Stand-in for XBridge's PublicHandler (vendor module com.light2345.xbridge): the app's receiver of page messages.
 * XBridge calls the built-in actions' methods; everything else goes to handlerCustom. The defaults know no user,
 * no login and answer custom methods with {"code":404}.
 */
package com.light2345.xbridge;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;

public class PublicHandler {

    public H5UserInfo getPublicUserInfo(Context context, JSONObject params) {
        return null;
    }

    public void goToLogin(Context context, JSONObject params) {
    }

    public boolean isLogin(Context context, JSONObject params) {
        return false;
    }

    public void openUrlInNewWindow(Context context, String url, JSONObject params) {
    }

    public void handlerCustom(Context context, String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("{\"code\":404}");
        }
    }
}

/*
 * Stand-in for XBridge (vendor module com.light2345.xbridge, not on a served registry): routes the messages a page
 * sends through a BridgeWebView ({"method": "...", "params": <string or JSON>}) to a PublicHandler and answers
 * through the message's callback:
 *   getPublicUserInfo  -> handler.getPublicUserInfo(ctx, params): {"code":200,"data":<user info JSON>}, {"code":400} if null
 *   goToLogin          -> handler.goToLogin(ctx, params): {"code":200}
 *   isLogin            -> handler.isLogin(ctx, params): {"code":200,"isLogin":true|false}
 *   openUrlInNewWindow -> handler.openUrlInNewWindow(ctx, params.url, params): {"code":200}, {"code":405} without url
 *   any other method   -> handler.handlerCustom(ctx, <the whole message>, callback)
 */
package com.light2345.xbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;

public class XBridge {

    private static final String TAG = "XBridge";
    private JsonProcessor jsonProcessor;
    private boolean debug;

    public void setJsonProcessor(JsonProcessor jsonProcessor) {
        this.jsonProcessor = jsonProcessor;
    }

    public void enableDebug(boolean debug) {
        this.debug = debug;
    }

    public void registerHandler(final BridgeWebView webView, final PublicHandler handler) {
        if (webView == null || handler == null) {
            return;
        }
        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                dispatch(webView.getContext(), handler, data, function);
            }
        });
    }

    public void onVisibleChanged(boolean visible) {
        log("page visible: " + visible);
    }

    private void dispatch(Context context, PublicHandler handler, String data, CallBackFunction function) {
        log("message: " + data);
        JSONObject message;
        try {
            message = new JSONObject(data);
        } catch (Exception e) {
            answer(function, "{\"code\":405}");
            return;
        }
        String method = message.optString("method");
        JSONObject params = message.optJSONObject("params");
        if (params == null) {
            try {
                params = new JSONObject(message.optString("params", "{}"));
            } catch (Exception e) {
                params = new JSONObject();
            }
        }
        switch (method) {
            case "getPublicUserInfo":
                H5UserInfo info = handler.getPublicUserInfo(context, params);
                String json = info == null || jsonProcessor == null ? null : jsonProcessor.toJsonString(info);
                answer(function, json == null ? "{\"code\":400}" : "{\"code\":200,\"data\":" + json + "}");
                break;
            case "goToLogin":
                handler.goToLogin(context, params);
                answer(function, "{\"code\":200}");
                break;
            case "isLogin":
                answer(function, "{\"code\":200,\"isLogin\":" + handler.isLogin(context, params) + "}");
                break;
            case "openUrlInNewWindow":
                String url = params.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    handler.openUrlInNewWindow(context, url, params);
                }
                answer(function, TextUtils.isEmpty(url) ? "{\"code\":405}" : "{\"code\":200}");
                break;
            default:
                handler.handlerCustom(context, data, function);
                break;
        }
    }

    private void answer(CallBackFunction function, String result) {
        log("answer: " + result);
        if (function != null) {
            function.onCallBack(result);
        }
    }

    private void log(String text) {
        if (debug) {
            Log.d(TAG, text);
        }
    }
}

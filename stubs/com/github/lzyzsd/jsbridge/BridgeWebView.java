/*
 * Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd:jsbridge 1.0.x, not on a served registry): a real WebView
 * carrying a small JS <-> native message bridge.
 *
 * Message format (kept simple):
 * - page -> native: the page calls WebViewJavascriptBridge.send(message, callback) with message =
 *   {"method": "...", "params": <string or JSON>}. It reaches handleMessageFromPage(message, answer) through the
 *   JavascriptInterface "WebViewJavascriptBridgeNative"; the default handler gets the message and its answer goes back
 *   to the page as WebViewJavascriptBridge._handleMessageFromNative({"responseId": id, "responseData": answer}).
 * - native -> page: callHandler(name, data, cb) evaluates
 *   WebViewJavascriptBridge._handleMessageFromNative({"handlerName": name, "data": data}); the page's handler
 *   registered with WebViewJavascriptBridge.registerHandler(name, fn) gets data. The evaluated script is what
 *   WebView.evaluateJavascript receives, so a test sees every push there; getLastPush() keeps the last one.
 * The page side of the bridge (BRIDGE_JS) is injected by BridgeWebViewClient when a page finishes loading.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

public class BridgeWebView extends WebView {

    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var n=0,c={},h={};"
            + "window.WebViewJavascriptBridge={send:function(m,cb){var id='cb_'+(++n);if(cb)c[id]=cb;"
            + "WebViewJavascriptBridgeNative.send(typeof m==='string'?m:JSON.stringify(m),id);},"
            + "registerHandler:function(name,fn){h[name]=fn;},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var f=c[m.responseId];delete c[m.responseId];"
            + "if(f)f(m.responseData);}else if(h[m.handlerName]){h[m.handlerName](m.data);}}};})();";

    private BridgeHandler defaultHandler;
    private String lastPush;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Unlike JsBridge's BridgeWebView, which installs its own BridgeWebViewClient when it is
     * built, this init sets no client, so the page side of the bridge is injected only if the
     * caller installs one.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String message, final String callbackId) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        handleMessageFromPage(message, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                dispatch("responseId", callbackId, "responseData", data);
                            }
                        });
                    }
                });
            }
        }, "WebViewJavascriptBridgeNative");
    }

    /** The handler that receives every message the page sends. */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Delivers one message as sent by the page; the handler's answer goes to answer. */
    public void handleMessageFromPage(String message, CallBackFunction answer) {
        if (defaultHandler != null) {
            defaultHandler.handler(message, answer);
        }
    }

    /** Pushes data to the page's handler registered under handlerName (responses are not tracked). */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        // Here responseCallback is ignored and never called; JsBridge's callHandler keeps it under
        // a callback id and calls it with the page handler's answer.
        lastPush = dispatch("handlerName", handlerName, "data", data);
    }

    /** The last script that callHandler evaluated in the page. */
    public String getLastPush() {
        return lastPush;
    }

    private String dispatch(String idKey, String id, String dataKey, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put(idKey, id);
            if (data != null) {
                message.put(dataKey, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String script = "WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        evaluateJavascript(script, null);
        return script;
    }
}

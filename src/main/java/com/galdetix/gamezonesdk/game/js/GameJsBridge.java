/*
 * Sends native events to the JavaScript page in a GameWebView. Each public method builds an
 * optional JSON string and passes it with a handler name to the private callJs. callJs drops the
 * call when the view is null or destroyed or the name is empty; otherwise it logs the call and
 * invokes callHandler. Some methods take the view as a parameter, and others use the one held by
 * GameWebViewHolder. Reward video status changes are also recorded as a tracking event that
 * includes the page URL.
 */
package com.galdetix.gamezonesdk.game.js;

import android.text.TextUtils;
import android.webkit.WebView;

import com.galdetix.gamezonesdk.GameZoneLog;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.util.EventTracker;
import com.galdetix.gamezonesdk.util.JsonUtils;
import com.galdetix.gamezonesdk.bean.TrialCenterModel;
import com.galdetix.gamezonesdk.game.view.GameWebView;
import com.galdetix.gamezonesdk.game.webview.GameWebViewHolder;

import java.util.HashMap;

import org.json.JSONObject;

public class GameJsBridge {
    public static void sendBackHandle(GameWebView webView, boolean isConsumed) {
        if (webView == null) {
            return;
        }

        // The try is needed because JSONObject.put declares JSONException. A failure is logged and
        // nothing is sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 200);
            // Type is 1 when isConsumed is true and 2 otherwise.
            jsonObject.put("type", isConsumed ? 1 : 2);
            callJs(webView, "backHandle", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            GameZoneLog.logDebug(GameZoneLog.TAG_GAME, "backHandle", "encounter problem");
        }
    }

    private static void reportRewardVideoStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            return;
        }
        WebView webView = GameWebViewHolder.getInstance().getWebView();
        if (webView == null) {
            return;
        }
        // This is the URL of the page loaded in the held view, and it may be null if no page has
        // loaded yet.
        String url = webView.getUrl();
        HashMap<String, String> map = new HashMap<>(2);
        map.put("url", url);
        map.put("status", status);
        EventTracker.track(GameZoneSdk.getApplication(), "reward_video_status", map);
    }

    public static void notifyRewardVideoStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            return;
        }
        GameWebView webView = GameWebViewHolder.getInstance().getWebView();
        if (webView == null) {
            return;
        }

        // Tracking happens only when a held view exists, because of the check above.
        // reportRewardVideoStatus fetches the view again itself.
        reportRewardVideoStatus(status);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 200);
            jsonObject.put("status", status);
            callJs(webView, "notifyRewardVideoStatus", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            GameZoneLog.logDebug(GameZoneLog.TAG_GAME, "notifyRewardVideoStatus", "encounter problem");
        }
    }

    public static void notifyPause(GameWebView webView) {
        if (webView == null) {
            return;
        }
        // A null payload is logged as "json empty" and passed on as null.
        callJs(webView, "onPause", null);
    }

    /**
     * Uses the held view rather than a parameter, so nothing is sent while the holder has no view.
     */
    public static void sendShareCallback(int result, int placeId) {
        GameWebView webView = GameWebViewHolder.getInstance().getWebView();
        if (webView == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 200);
            jsonObject.put("result", result);
            // placeId goes out under the key "scene".
            jsonObject.put("scene", placeId);
            callJs(webView, "shareCallback", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initPage(GameWebView webView) {
        if (webView == null) {
            return;
        }
        callJs(webView, "initPage", null);
    }

    public static void syncDownloadProgress(GameWebView webView, String url, int progress) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            // This payload has no code field, only the download URL and the progress value.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("progress", progress);
            callJs(webView, "downloadProgress", jsonObject.toString());
        } catch (Exception e) {
            GameZoneLog.logDebug(GameZoneLog.TAG_GAME, "sync download progress error", url);
            e.printStackTrace();
        }
    }

    /**
     * Pushes a payload-less event to the page of the held webview.
     */
    public static void callJs(String method) {
        callJs(GameWebViewHolder.getInstance().getWebView(), method, null);
    }

    /**
     * Every outgoing call, from the public overload as well as from the senders here, passes
     * through this guard and log.
     */
    private static void callJs(GameWebView gameWebView, String method, String data) {
        if (gameWebView == null || gameWebView.isDestroyed() || TextUtils.isEmpty(method)) {
            return;
        }

        GameZoneLog.logDebugStep(GameZoneLog.TAG_GAME, "==>", "javacalljs", method, TextUtils.isEmpty(data) ? "json empty" : data);
        gameWebView.callHandler(method, data, null);
    }

    public static void notifyCoinBtnClick(int buttonId, int scene) {
        GameWebView webView = GameWebViewHolder.getInstance().getWebView();
        if (webView == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 200);
            // buttonId is sent under the key "buttonType".
            jsonObject.put("buttonType", buttonId);
            jsonObject.put("scene", scene);
            callJs(webView, "notifyNativeCoinBtnClick", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void notifyCoinDialogError() {
        GameWebView webView = GameWebViewHolder.getInstance().getWebView();
        if (webView == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 200);
            callJs(webView, "notifyNativeCoinDialogError", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void syncTrialCenterInfo(GameWebView webView, TrialCenterModel info) {
        if (webView == null) {
            return;
        }
        try {
            String json = JsonUtils.getInstance().toJson(info);
            // An empty serialization sends nothing, so the page never gets an empty payload for
            // this handler.
            if (!TextUtils.isEmpty(json)) {
                callJs(webView, "syncTrialCenterInfo", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void notifyAuthorizeResult(GameWebView webView, int code, String userName, String avatar) {
        if (webView == null) {
            return;
        }
        try {
            // Nulls become empty strings because org.json's put with a null value removes the key.
            // This keeps wxNick and wxHeadImageUrl in the payload.
            if (userName == null) {
                userName = "";
            }
            if (avatar == null) {
                avatar = "";
            }
            JSONObject jsonObject = new JSONObject();
            // Unlike the other payloads, code here is the caller's result rather than a fixed 200.
            jsonObject.put("code", code);
            jsonObject.put("wxNick", userName);
            jsonObject.put("wxHeadImageUrl", avatar);
            callJs(webView, "notifyAuthorizeResult", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

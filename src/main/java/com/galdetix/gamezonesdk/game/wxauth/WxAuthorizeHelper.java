/*
 * Runs the Wx authorize flow for a game page and reports the outcome to the page through
 * GameJsBridge.notifyAuthorizeResult. showAuthorizeDialog asks the user first: cancelling reports
 * 426, and confirming hands the activity to the processor registered with GameZoneSdk. That
 * processor's callback then leads to reportSuccess, sending 200 with the user's name and icon URL,
 * or to reportFailure. When no processor is registered the page gets 500 instead.
 */
package com.galdetix.gamezonesdk.game.wxauth;

import android.app.Activity;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.util.ActivityUtils;
import com.galdetix.gamezonesdk.util.DensityUtils;
import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.game.IWxAuthorizeProcessor;
import com.galdetix.gamezonesdk.game.WxAuthorizeResultCallback;
import com.galdetix.gamezonesdk.game.dialog.TwoButtonDialog;
import com.galdetix.gamezonesdk.game.js.GameJsBridge;
import com.galdetix.gamezonesdk.game.view.GameWebView;

import java.util.Map;

/**
 * 游戏授权相关帮助类
 */
public class WxAuthorizeHelper {

    /**
     * Result-map key for the user name sent to the page.
     */
    private static final String KEY_NAME = "name";

    /**
     * Result-map key for the icon URL sent to the page with the name.
     */
    private static final String KEY_ICON_URL = "iconurl";

    /**
     * Processor failure code that reportFailure treats as a user cancel.
     */
    private static final int CODE_USER_CANCEL = 410;

    /**
     * Does nothing when the view is null or its context is not a live activity, so neither a
     * dialog nor any result reaches the page then. The cast to Activity happens only after that
     * check passes.
     */
    public static void showAuthorizeDialog(GameWebView gameWebView) {
        if (gameWebView != null && ActivityUtils.isActivityAlive(gameWebView.getContext())) {
            Activity context = (Activity) gameWebView.getContext();
            TwoButtonDialog.create(context)
                    .setTitle(DensityUtils.getString(R.string.game_sdk_wx_authorize_title))
                    .setCancelText(DensityUtils.getString(R.string.game_sdk_cancel))
                    .setConfirmText(DensityUtils.getString(R.string.game_sdk_wx_authorize_confirm))
                    .setClickListener(new TwoButtonDialog.ClickListener() {

                        @Override
                        public void onCancel(TwoButtonDialog dialog) {
                            // Reports 426 with empty name and icon URL.
                            reportCancel(gameWebView);
                        }

                        @Override
                        public void onConfirm(TwoButtonDialog dialog) {
                            startAuthorize(context, gameWebView);
                        }
                    }).show();
        }
    }

    private static void reportCancel(GameWebView gameWebView) {
        if (gameWebView != null) {
            GameJsBridge.notifyAuthorizeResult(gameWebView, 426, "", "");
        }
    }

    /**
     * A null activity ends the flow without notifying the page.
     */
    private static void startAuthorize(Activity context, GameWebView gameWebView) {
        if (context == null) {
            return;
        }
        // Looked up at confirm time, so a processor registered after the dialog opened is still
        // used.
        IWxAuthorizeProcessor wxAuthorizeProcessor = GameZoneSdk.getWxAuthorizeProcessor();
        if (wxAuthorizeProcessor != null) {
            // Whichever callback the processor invokes decides the code sent to the page.
            wxAuthorizeProcessor.goWxAuthorize(context, new WxAuthorizeResultCallback() {
                @Override
                public void onAuthorizeFail(int result) {
                    reportFailure(result, gameWebView);
                }

                @Override
                public void onAuthorizeSuccess(Map<String, String> resultMap) {
                    reportSuccess(resultMap, gameWebView);
                }
            });
        } else {
            if (gameWebView != null) {
                // The page gets 500 when no processor is registered.
                GameJsBridge.notifyAuthorizeResult(gameWebView, 500, "", "");
            }
        }
    }

    /**
     * A key missing from the map leaves its value null, the same as a missing map.
     */
    private static void reportSuccess(Map<String, String> resultMap, GameWebView gameWebView) {
        if (gameWebView != null) {
            String userName = null;
            String headUrl = null;
            if (resultMap != null) {
                userName = resultMap.get(KEY_NAME);
                headUrl = resultMap.get(KEY_ICON_URL);
            }
            // The code is 200 even when the map is missing. Name and icon URL are then null, which
            // notifyAuthorizeResult sends as empty strings, as on failure.
            GameJsBridge.notifyAuthorizeResult(gameWebView, 200, userName, headUrl);
        }
    }

    /**
     * A null view drops the result without notifying anything.
     */
    private static void reportFailure(int resultCode, GameWebView gameWebView) {
        if (gameWebView != null) {
            // A result equal to CODE_USER_CANCEL is reported as a cancel, 426, like the dialog's
            // cancel. Every other code becomes 425.
            if (resultCode == CODE_USER_CANCEL) {
                GameJsBridge.notifyAuthorizeResult(gameWebView, 426, "", "");
            } else {
                GameJsBridge.notifyAuthorizeResult(gameWebView, 425, "", "");
            }
        }
    }

}

/*
 * Builds query parameters for two remote game endpoints and passes them, with the caller's
 * callback, to HttpClient.request. Both requests stop without sending when the callback is null.
 * Both replace null or empty text inputs with "" and send the host channel, the configured app
 * version code, the SDK version and the Android release. The game-info request also adds a visitor
 * id taken from the registered DeviceInfoCallback, and the series request adds the user's pass id.
 */
package com.galdetix.gamezonesdk.util;

import android.os.Build;
import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.bean.DeviceInfo;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.callback.GameUrlCallback;
import com.galdetix.gamezonesdk.callback.SeriesListCallback;
import com.galdetix.gamezonesdk.game.DeviceInfoCallback;

import java.util.HashMap;
import java.util.Map;

public class GameApi {
    private static final String ZONE_URL = "https://api.gamezone.example/amusement/externalApi/gameInfo";
    private static final String SERIES_GAME_LIST_URL = "https://api.gamezone.example/amusement/externalApi/seriesGameList";
    private static final String GATE_URL = "";
    /**
     * 游戏详情请求接口
     */
    public static void requestGameInfo(String gameCode, String iCookie,
                                String gameExtData, GameUrlCallback callback) {
        // With no callback there is nobody to receive the result, so no request is made.
        if (null == callback) {
            return;
        }
        String visitorId = "";
        // GATE_URL is empty, so this branch runs on every call; visitorId stays "" when no device
        // callback is registered or it returns no device info.
        if (TextUtils.isEmpty(GATE_URL)) {
            DeviceInfoCallback deviceCallback = GameSDKConfig.getDeviceCallback();
            DeviceInfo deviceInfo = deviceCallback == null ? null : deviceCallback.getDeviceInfo();
            if (null != deviceInfo) {
                visitorId = deviceInfo.getUid();
            }
        }


        Map<String, String> params = new HashMap<String, String>();
        params.put("gameCode", TextUtils.isEmpty(gameCode) ? "" : gameCode);
        params.put("extraData", TextUtils.isEmpty(gameExtData) ? "" : gameExtData);
        params.put("cookieI", TextUtils.isEmpty(iCookie) ? "" : iCookie);
        params.put("visitorId", visitorId);
        params.put("hostChannel", TextUtils.isEmpty(GameZoneSdk.channel) ? "" : GameZoneSdk.channel);
        // getConfigVersionCode yields 0 when no AppVersionInfo is configured, so the value sent is
        // then "0".
        params.put("appVersion", SystemInfo.getConfigVersionCode() + "");
        // The SDK version is sent as the fixed VERSION_CODE.
        params.put("sdkVersion", GameZoneSdk.VERSION_CODE + "");
        params.put("androidVersion", Build.VERSION.RELEASE + "");

        HttpClient.request(ZONE_URL, params, callback);
    }

    /**
     * 同系列游戏请求接口
     */
    public static void requestSeriesGameList(String gameCode, SeriesListCallback callback) {

        if (null == callback) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameCode", TextUtils.isEmpty(gameCode) ? "" : gameCode);
        params.put("hostChannel", TextUtils.isEmpty(GameZoneSdk.channel) ? "" : GameZoneSdk.channel);
        params.put("appVersion", SystemInfo.getConfigVersionCode() + "");
        params.put("sdkVersion", GameZoneSdk.VERSION_CODE + "");
        params.put("androidVersion", Build.VERSION.RELEASE);
        // The pass id is put as returned by getUserPassId, without the empty-string substitution
        // applied to the other values.
        params.put("passid", GameZoneSdk.getUserPassId());

        HttpClient.request(SERIES_GAME_LIST_URL, params, callback);
    }
}

package com.veltetor.utils;

import app.network.request.callback.RequestCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.veltetor.cloudrule.model.CloudRuleResultModel;

/**
 * Addresses and request data of the game zone and the home page's game-top bar.
 */
public class GameTopRequest {
    public static final String GAME_ZONE_URL = "https://gamezone.example/zone/index.html";

    /** The cloud rule list (ad-block, white sites, night mode, app white list), parsed by the callback. */
    public static void requestCloudRules(RequestCallback<CloudRuleResultModel> callback) {
        HttpParams params = new HttpParams();
        params.put("channel", BrowserUtils.getChannel());
        params.put("versionCode", String.valueOf(BrowserUtils.getVersionCode()));
        OkGo.get(ServerUrls.getMbrowserUrl() + "/api/cloudRules", params, callback);
    }
}

/*
 * Holds fixed endpoint addresses and builds the pieces that game-top calls share: a parameter set
 * with channel, version code and uid taken from BrowserUtils, a JSON body, and a GET for the cloud
 * rules that joins the server base with those common parameters.
 */
package com.veltetor.utils;

import app.network.request.callback.RequestCallback;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.veltetor.cloudrule.model.CloudRuleResultModel;

/**
 * Addresses and request data of the game zone and the home page's game-top bar.
 */
public class GameTopRequest {
    public static final String GAME_ZONE_URL = "https://gamezone.example/zone/index.html";
    public static final String GAME_TOP_URL = "https://gamezone.example/api/gameTop/list";
    public static final String GAME_TOP_SWITCH_URL = "https://gamezone.example/api/gameTop/switch";

    /** The parameters every game-top request carries: the app's channel, version and user id. */
    public static HttpParams createCommonParams() {
        HttpParams params = new HttpParams();
        params.put("channel", BrowserUtils.getChannel());
        // Sent as text, so version code 7 goes out as "7".
        params.put("version", String.valueOf(BrowserUtils.getVersionCode()));
        params.put("uid", BrowserUtils.getUid());
        return params;
    }

    /** The request's own data as JSON ("{}" when there is none). */
    public static String buildRequestData(Object data) {
        // A new Gson is made per call; a null argument gives an empty object instead of the text
        // null that Gson would produce.
        return data == null ? "{}" : new Gson().toJson(data);
    }

    /** The cloud rule list (ad-block, white sites, night mode, app white list), parsed by the callback. */
    public static void requestCloudRules(RequestCallback<CloudRuleResultModel> callback) {
        // The parameters are built for each request, so they carry the channel and uid as they are
        // at the time of the call.
        OkGo.get(ServerUrls.getMbrowserUrl() + "/api/cloudRules", createCommonParams(), callback);
    }
}

/*
 * Stores the last search an H5 task page reported and, on request, posts it with the user's passid
 * and the task codes to the reward service, logging the reply.
 */
package com.veltetor.starunion.reward;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.veltetor.account.manager.AccountManager;
import com.veltetor.base.util.LogUtil;
import com.veltetor.utils.ServerUrls;

/**
 * A tab's H5 search task: the search (page and keyword) an H5 task page reported, and the request for the
 * task's reward.
 */
public class StarSearchH5RewardPresenter {
    private static final String TAG = "StarSearchH5Reward";
    /**
     * Both stay set after a request, so a later requestReward sends the same search again until
     * setUrlAndKeyword changes them.
     */
    private String url;
    private String keyword;

    public void setUrlAndKeyword(String url, String keyword) {
        this.url = url;
        this.keyword = keyword;
    }

    /** Asks the reward service for the reward of the reported search; only a signed-in user gets one. */
    public void requestReward(int taskType, int source) {
        // An empty keyword means nothing was reported, so no request is made.
        if (TextUtils.isEmpty(keyword) || !AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("passid", AccountManager.getInstance().getPassId());
        params.put("url", url);
        params.put("keyword", keyword);
        // Task type and source are sent as strings in the form parameters.
        params.put("taskType", String.valueOf(taskType));
        params.put("source", String.valueOf(source));
        // The request runs through OkGo's callback, and only a successful body is logged.
        OkGo.post(ServerUrls.getMbrowserUrl() + "/api/starunion/searchReward", params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.log(TAG, response.body());
            }
        });
    }
}

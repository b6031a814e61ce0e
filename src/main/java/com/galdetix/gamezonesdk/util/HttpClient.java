/*
 * Wraps OkGo for GET requests. It copies the string map into HttpParams, sends the request, and
 * passes only the body to the HttpCallback on success and nothing on error.
 */
package com.galdetix.gamezonesdk.util;

import com.galdetix.gamezonesdk.callback.HttpCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Map;

/**
 * SDK 的网络请求：GET 带参数，结果在主线程回调
 */
public class HttpClient {

    public static void request(String url, Map<String, String> params, final HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        // A null map sends the request with no query parameters.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpParams.put(entry.getKey(), entry.getValue());
            }
        }
        OkGo.get(url, httpParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // With a null callback the request still runs, but both outcomes are dropped.
                if (callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }
}

/*
 * Stand-in for the network module's HttpRequestHelper (network.http, not part of this app): a GET through the
 * okgo stand-in, its answer parsed by the JSON callback.
 */
package network.http.request;

import base.network.http.callback.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

public class HttpRequestHelper {

    public static <T> void get(String url, HttpParams params, JsonCallback<T> callback) {
        OkGo.get(url, params, callback);
    }
}

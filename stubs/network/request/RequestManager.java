/*
 * Stand-in for the network module's RequestManager (network.request, not part of this app): posts the params
 * through the okgo stand-in and hands the answer's text to the callback.
 */
package network.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

public class RequestManager {
    public static final RequestManager instance = new RequestManager();

    public void request(String url, HttpParams params, StringCallback callback) {
        OkGo.post(url, params, callback);
    }
}

/*
 * Stand-in for the network module's JsonCallback (base.network, not part of this app): parses the answer's JSON
 * (Gson) into the type its subclass names, T in "extends JsonCallback<T>".
 */
package base.network.http.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(String body) {
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return new Gson().fromJson(body, type.getActualTypeArguments()[0]);
    }

    @Override
    public void onSuccess(Response<T> response) {
    }
}

/*
 * Stand-in for the browser's network module callback (app.network, the maker's own module, not served): an
 * OkGo callback that parses the JSON answer into the type argument T of the caller's subclass (Gson).
 */
package app.network.request.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class RequestCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(String body) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(body, type);
    }

    @Override
    public void onSuccess(Response<T> response) {
    }
}

/*
 * Stand-in for OkGo's callback base (com.lzy.okgo, not served): turns the answer's text into T
 * (StringCallback keeps the text; a JSON callback parses it) and gets the result on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * convertResponse receives the body as text here, whereas OkGo passes it the okhttp3 Response.
 */
public abstract class AbsCallback<T> {

    /** Runs on the request thread; a thrown exception is delivered to onError. */
    public abstract T convertResponse(String body) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}

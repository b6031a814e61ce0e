/*
 * Stand-in for OkGo's StringCallback (com.lzy.okgo, not served): delivers the answer's text.
 */
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(String body) {
        return body;
    }
}

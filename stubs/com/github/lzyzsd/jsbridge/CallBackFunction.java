/*
 * Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd:jsbridge 1.0.x, not on a served registry):
 * the way a native handler answers one message.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}

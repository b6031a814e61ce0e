/*
 * Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd:jsbridge 1.0.x): native receiver of the page's messages.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

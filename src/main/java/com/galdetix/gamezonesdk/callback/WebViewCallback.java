/*
 * Listener for a web page's start, finish, error, load progress and received title.
 */
package com.galdetix.gamezonesdk.callback;

/**
 * WebView加载状态回调
 */
public interface WebViewCallback {
    void onPageStart();

    void onPageFinished();

    void onPageError();

    void onProgressChanged(int progress);

    void onReceiveTitle(String title);
}

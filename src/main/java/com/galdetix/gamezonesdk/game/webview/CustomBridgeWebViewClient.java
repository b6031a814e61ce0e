/*
 * Extends the JsBridge web view client so a host can hear when a page starts, finishes or fails,
 * each reported as a callback with no arguments. The callback is held weakly, so the client does
 * not keep the host alive; once the host is collected, events are dropped silently. General load
 * errors and SSL errors both produce the same onPageError signal.
 */
package com.galdetix.gamezonesdk.game.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import java.lang.ref.WeakReference;

public class CustomBridgeWebViewClient extends BridgeWebViewClient {

    /**
     * Each event re-reads this reference and does nothing if the listener has been collected.
     */
    private WeakReference<WebViewClientCallBack> callbackRef;

    public CustomBridgeWebViewClient(BridgeWebView webView, WebViewClientCallBack webViewClientCallback) {
        super(webView);
        callbackRef = new WeakReference<>(webViewClientCallback);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Super runs first so the bridge's own page-finished handling completes before the host is
        // notified.
        super.onPageFinished(view, url);
       if (callbackRef!=null){
            WebViewClientCallBack callBack = callbackRef.get();
            if (callBack!=null){
                callBack.onPageFinished();
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        if (callbackRef!=null){
            WebViewClientCallBack callBack = callbackRef.get();
            if (callBack!=null){
                callBack.onPageStart();
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        if (callbackRef!=null){
            WebViewClientCallBack callBack = callbackRef.get();
            if (callBack!=null){
                callBack.onPageError();
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Pages with an invalid certificate are not loaded
        if (sslErrorHandler!=null){
            sslErrorHandler.cancel();
        }
        // After the load is cancelled, the host is told through the same onPageError path used for
        // other load failures.
        if (callbackRef!=null){
            WebViewClientCallBack callBack = callbackRef.get();
            if (callBack!=null){
                callBack.onPageError();
            }
        }
    }

    /**
     * Events a host implements to follow page loading; none of them carries the URL or the error
     * details.
     */
    public interface WebViewClientCallBack{

        void onPageStart();

        void onPageFinished();

        void onPageError();

    }
}

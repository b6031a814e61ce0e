/*
 * Forwards page load progress and the page title from the WebView's chrome client to a weakly held
 * callback. The host can then update a progress bar or title without the WebView keeping it alive,
 * and events that arrive after the callback is collected are ignored.
 */
package com.galdetix.gamezonesdk.game.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class CustomWebChromeClient extends WebChromeClient {

    private WeakReference<WebChromeClientCallback> mRef;

    public CustomWebChromeClient(WebChromeClientCallback callback) {
        mRef = new WeakReference<>(callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mRef!=null){
            WebChromeClientCallback callback = mRef.get();
            if (callback!=null){
                // newProgress is the WebView's percentage, passed through unchanged.
                callback.onProgressChanged(newProgress);
            }
        }
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mRef!=null){
            WebChromeClientCallback callback = mRef.get();
            if (callback!=null){
                callback.onReceiveTitle(title);
            }
        }
    }

    public interface WebChromeClientCallback{

        void onProgressChanged(int newProgress);

        void onReceiveTitle(String title);
    }

}

/*
 * Stand-in for AgentWeb's WebListenerManager (com.just.agentweb 4.0.x): installs the WebView's download listener.
 */
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebView;

public interface WebListenerManager {
    WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener);
}

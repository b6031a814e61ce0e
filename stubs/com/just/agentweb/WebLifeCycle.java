/*
 * Stand-in for AgentWeb's WebLifeCycle (com.just.agentweb 4.0.x): relays the host's pause/resume to the WebView.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class WebLifeCycle {

    private final WebView webView;

    WebLifeCycle(WebView webView) {
        this.webView = webView;
    }

    /**
     * AgentWeb also pauses and resumes the WebView timers here; this stub does not.
     */
    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }
}

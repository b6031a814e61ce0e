/*
 * Stand-in for AgentWeb's AgentWebUIControllerImplBase (com.just.agentweb 4.0.x): the UI reaction to page events;
 * a main-frame error shows the AgentWeb's error layout.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWebUIControllerImplBase {

    private AgentWeb agentWeb;

    void bindAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
        if (agentWeb != null) {
            agentWeb.showErrorView();
        }
    }
}

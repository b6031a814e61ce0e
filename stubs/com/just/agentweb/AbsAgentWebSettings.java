/*
 * Stand-in for AgentWeb's AbsAgentWebSettings (com.just.agentweb 4.0.x): the default WebView settings (JavaScript,
 * DOM storage, wide view port) and download-listener installation that subclasses adapt.
 */
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings, WebListenerManager {

    private WebSettings webSettings;

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        webSettings = webView.getSettings();
        WebSettings settings = getWebSettings();
        // Only these four settings are applied in this stub, while AgentWeb's own toSetting also
        // sets further options such as zoom controls, cache mode and database storage.
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
        return this;
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}

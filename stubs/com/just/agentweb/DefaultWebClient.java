/*
 * Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb 4.0.x): the WebViewClient AgentWeb installs around
 * the app's client. It hands every callback on, opens URLs of other schemes in other apps (when asked to intercept
 * them) and reports main-frame errors to the UI controller, which shows the error layout; a page that then loads
 * without error hides it again.
 */
package com.just.agentweb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebClient extends WebViewClient {

    /** How a URL of another scheme is opened: DERECT starts the app that handles it at once. */
    public enum OpenOtherPageWays {
        /**
         * Only DERECT exists in this stub; AgentWeb's enum also has ASK and DISALLOW.
         */
        DERECT
    }

    private final WebViewClient delegate;
    private final AgentWeb agentWeb;
    private final boolean interceptUnknownUrl;
    private final OpenOtherPageWays ways;
    private boolean mainFrameError;

    DefaultWebClient(WebViewClient delegate, AgentWeb agentWeb, boolean interceptUnknownUrl, OpenOtherPageWays ways) {
        this.delegate = delegate == null ? new WebViewClient() : delegate;
        this.agentWeb = agentWeb;
        this.interceptUnknownUrl = interceptUnknownUrl;
        this.ways = ways;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (delegate.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        if (url == null || !interceptUnknownUrl || url.matches("(?i)^(https?|about|javascript|file|data):.*")) {
            return false;
        }
        if (ways == OpenOtherPageWays.DERECT) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mainFrameError = false;
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!mainFrameError) {
            agentWeb.hideErrorView();
        }
        delegate.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        delegate.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            onMainFrameError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        delegate.onReceivedError(view, errorCode, description, failingUrl);
        onMainFrameError(view, errorCode, description, failingUrl);
    }

    private void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
        mainFrameError = true;
        agentWeb.getUIController().onMainFrameError(view, errorCode, description, failingUrl);
    }
}

package com.veltetor.webframe;

import android.content.res.Configuration;
import android.os.Bundle;

import com.veltetor.jsbridge.BaseBridgeWebViewFragment;
import com.veltetor.webframe.base.ITab;

/**
 * The browser's web page, shown over the tabs; it is also the browser's current tab.
 */
public class BrowserWebFragment extends BaseBridgeWebViewFragment implements ITab {

    public static BrowserWebFragment newInstance() {
        BrowserWebFragment fragment = new BrowserWebFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void handleConfigurationChanged(Configuration newConfig) {
        if (webView != null) {
            webView.requestLayout();
        }
    }

    /** Leaves the page: a blank page without history. */
    @Override
    public void resetTab() {
        loadUrl("about:blank");
        if (webView != null) {
            webView.clearHistory();
        }
    }
}

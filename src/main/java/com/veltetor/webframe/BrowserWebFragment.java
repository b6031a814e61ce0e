/*
 * A bridge web-view fragment that serves as the browser's tab. It adds a JS interface once the
 * base view exists, owns one reward presenter for its whole life, lays the web view out again on
 * configuration changes, and resets itself to a blank page with its history cleared.
 */
package com.veltetor.webframe;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetor.BrowserActivityBridege;
import com.veltetor.jsbridge.BaseBridgeWebViewFragment;
import com.veltetor.starunion.reward.StarSearchH5RewardPresenter;
import com.veltetor.webframe.base.ITab;

/**
 * The browser's web page, shown over the tabs; it is also the browser's current tab.
 */
public class BrowserWebFragment extends BaseBridgeWebViewFragment implements ITab {
    private final StarSearchH5RewardPresenter starSearchH5RewardPresenter = new StarSearchH5RewardPresenter();

    public static BrowserWebFragment newInstance() {
        BrowserWebFragment fragment = new BrowserWebFragment();
        // An empty arguments bundle, so code that reads the arguments never finds them null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /** The page's H5 search tasks reach the browser through the JS interface browserActivityBridege. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The interface is registered under the bridge's own name constant, so the page's script
        // must use that name.
        webView.addJavascriptInterface(new BrowserActivityBridege(), BrowserActivityBridege.BROWSER_ACTIVITY_BRIDEGE);
        return view;
    }

    @Override
    public StarSearchH5RewardPresenter getCurrentStarSearchH5RewardPresenter() {
        return starSearchH5RewardPresenter;
    }

    public void handleConfigurationChanged(Configuration newConfig) {
        // Null before the view exists, in which case nothing happens.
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

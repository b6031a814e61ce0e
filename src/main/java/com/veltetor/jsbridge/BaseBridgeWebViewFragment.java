/*
 * Shows one web page in a WebView it creates itself, keeping the page address in the fragment's
 * arguments so it survives until the view exists and is loaded again when the view is recreated.
 * loadUrl and onCreateView meet through that argument, night mode sets the view's background, and
 * each time the tab comes into view the current time is stored under a preference key given by the
 * owner.
 */
package com.veltetor.jsbridge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltetor.R;
import com.veltetor.base.BaseFragment;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.webframe.BrowserSettings;

/**
 * A tab showing a web page (the novel tab, bridge pages and the other web tabs).
 */
public class BaseBridgeWebViewFragment extends BaseFragment {
    private static final String ARG_URL = "url";
    private static final String ARG_FROM = "from";
    protected WebView webView;
    /**
     * Stays null until setShowTimeKey is called, and while it is null no show time is written.
     */
    private String showTimeKey;

    /** from: where the page was opened (0: as a tab). */
    public static BaseBridgeWebViewFragment newInstance(String url, int from) {
        BaseBridgeWebViewFragment fragment = new BaseBridgeWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putInt(ARG_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WebView is built in code with a fixed id and the text zoom from BrowserSettings; a
        // new one is made on every view creation.
        webView = new WebView(inflater.getContext());
        webView.setId(R.id.home_web_page);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(BrowserSettings.getTextZoom());
        webView.setWebViewClient(new WebViewClient());
        // nightMode is the inherited field; applying it here colors the new view, which did not
        // exist when earlier calls ran.
        setNightMode(nightMode);
        // An address set by loadUrl before the view existed is loaded now.
        if (!TextUtils.isEmpty(getUrl())) {
            webView.loadUrl(getUrl());
        }
        return webView;
    }

    public String getUrl() {
        // Null when there are no arguments or no stored address.
        return getArguments() == null ? null : getArguments().getString(ARG_URL);
    }

    public void loadUrl(String url) {
        // Arguments are created on demand, so callers may load a page before any were set.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putString(ARG_URL, url);
        // Without a view the address is only stored, and onCreateView loads it later.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void setNightMode(Boolean nightMode) {
        super.setNightMode(nightMode);
        if (webView != null) {
            // The field, not the boxed parameter, picks the color: B011 when it is true, B010
            // otherwise.
            webView.setBackgroundResource(this.nightMode ? R.color.B011 : R.color.B010);
        }
    }

    /** Goes back in the page's history; false when there is none. */
    public boolean handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuits: other keys return false without touching history, and a back key with no
        // history also returns false so the host can handle it.
        return keyCode == KeyEvent.KEYCODE_BACK && handleBack();
    }

    /** The preference key under which the time the tab was last shown is kept. */
    public void setShowTimeKey(String key) {
        showTimeKey = key;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs for hidden tabs, and onHiddenChanged covers tabs shown later, so
        // together they record each time the tab comes into view.
        if (!isHidden()) {
            saveShowTime();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            saveShowTime();
        }
    }

    private void saveShowTime() {
        if (showTimeKey != null && getContext() != null) {
            // Stored as epoch milliseconds; a detached fragment or an unset key writes nothing.
            PreferenceUtils.put(getContext(), showTimeKey, System.currentTimeMillis());
        }
    }
}

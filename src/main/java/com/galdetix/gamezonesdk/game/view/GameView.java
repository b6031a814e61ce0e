/*
 * A pull-to-refresh layout that owns one GameWebView. It wires that web view into AgentWeb with
 * the SDK's web clients, JS bridge handler and error view, and relays page events to a
 * WebViewCallback. Construction builds the refresh header, taking colours and, for immersive use,
 * extra top spacing from UIConfig; it leaves refresh disabled and creates the web view.
 * setupAgentWeb then registers the bridge and starts the first load. Page start/finish/error and
 * progress/title events reach whatever is in the public callback field, and dispatchVisibility
 * feeds the bridge until release clears it.
 */
package com.galdetix.gamezonesdk.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PermissionInterceptor;
import com.light2345.xbridge.XBridge;
import com.galdetix.fasth5.FastH5WebViewClient;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.util.EventTracker;
import com.galdetix.gamezonesdk.util.DensityUtils;
import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.bean.UIConfig;
import com.galdetix.gamezonesdk.callback.WebViewCallback;
import com.galdetix.gamezonesdk.game.js.JSCallJavaAction;
import com.galdetix.gamezonesdk.game.js.GameJsHandler;
import com.galdetix.gamezonesdk.game.json.JsonProcessorImpl;
import com.galdetix.gamezonesdk.game.webview.CustomBridgeWebViewClient;
import com.galdetix.gamezonesdk.game.webview.CustomWebChromeClient;
import com.galdetix.gamezonesdk.game.webview.GameWebSettings;
import com.galdetix.gamezonesdk.game.webview.ErrorReloadController;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.widget2345.ui.refreshlayout.BallPulseHeader;
import com.widget2345.ui.refreshlayout.UIRefreshLayout;

public class GameView extends UIRefreshLayout {

    /**
     * Opaque fallback colour for both the refresh header and the progress bar when UIConfig is
     * absent or gives 0.
     */
    private static final int DEFAULT_HEADER_COLOR = 0xffff5140;

    /**
     * Set by the owner; events are dropped while it is null.
     */
    public WebViewCallback callback;
    private GameWebView webView;
    @SuppressWarnings("deprecation")
    private XBridge bridge;
    @SuppressWarnings({"deprecation", "FieldCanBeLocal"})
    private CustomBridgeWebViewClient.WebViewClientCallBack webViewClientCallback = new CustomBridgeWebViewClient.WebViewClientCallBack() {

        @Override
        public void onPageStart() {
            if (callback != null) {
                callback.onPageStart();
            }
        }

        @Override
        public void onPageFinished() {
            // Ends any pull-to-refresh still running once the reload finishes, before telling the
            // owner.
            finishRefresh();
            if (callback != null) {
                callback.onPageFinished();
            }
        }

        @Override
        public void onPageError() {
            if (callback != null) {
                callback.onPageError();
            }
        }
    };
    @SuppressWarnings({"deprecation", "FieldCanBeLocal"})
    private CustomWebChromeClient.WebChromeClientCallback webChromeCallback = new CustomWebChromeClient.WebChromeClientCallback() {
        @Override
        public void onProgressChanged(int newProgress) {
            if (callback != null) {
                callback.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceiveTitle(String title) {
            if (callback != null) {
                callback.onReceiveTitle(title);
            }
        }
    };
    private boolean immersive;
    private int headerTopMargin;

    public GameView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The only constructor that sets immersive, and it does so before initViews reads it. The
     * others leave it false, so their header gets no extra spacing.
     */
    public GameView(Context context, boolean immersive) {
        super(context);
        this.immersive = immersive;
        initViews();
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @SuppressLint("JavascriptInterface")
    private void initViews() {
        int headerColor = getHeaderColor();
        final BallPulseHeader header = new BallPulseHeader(getContext());
        UIConfig uiConfig = GameSDKConfig.getUiConfig();
        // Non-positive margins are ignored and headerTopMargin stays 0.
        if (uiConfig != null && uiConfig.getHeaderTopMargin() > 0) {
            headerTopMargin = uiConfig.getHeaderTopMargin();
        }
        if (immersive && headerTopMargin > 0) {
            // Posted so the header has been laid out and getHeight is real. With a margin of 20,
            // the height grows by dip2px(20) and topMargin becomes dip2px(10f).
            header.post(new Runnable() {
                @Override
                public void run() {
                    if (header != null) {
                        ViewGroup.LayoutParams lp = header.getLayoutParams();
                        if (lp != null) {
                            lp.height = header.getHeight() + DensityUtils.dip2px(headerTopMargin);
                            if (lp instanceof ViewGroup.MarginLayoutParams) {
                                ((ViewGroup.MarginLayoutParams) lp).topMargin =
                                        DensityUtils.dip2px(headerTopMargin / 2f);
                            }
                            header.setLayoutParams(lp);
                        }
                    }
                }
            });
        }
        header.setRefreshSuccessText(getResources().getString(R.string.game_sdk_refresh_success), headerColor);
        header.setAnimatingColor(headerColor);
        header.setNormalColor(headerColor);
        setRefreshHeader(header);
        // Both start off; the page can enable them through setRefreshState.
        setEnableOverScrollDrag(false);
        setEnableRefresh(false);
        bridge = new XBridge();
        // A pull-down logs an event and reloads the current page. The webViewClientCallback's
        // onPageFinished then ends the refresh.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                EventTracker.onEvent("pulldown_refresh");
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        // Created here, before setupAgentWeb, so getWebView is non-null right after construction;
        // setWebView hands this same instance to AgentWeb.
        webView = new GameWebView(getContext());
        // The injected object is a plain Object with no methods of its own added.
        webView.addJavascriptInterface(new Object(), "Game2345Series");
    }

    /**
     * 获得下拉刷新控件的颜色
     *
     * @return colorInt
     */
    @ColorInt
    private int getHeaderColor() {
        UIConfig uiConfig = GameSDKConfig.getUiConfig();
        if (uiConfig != null && uiConfig.getHeaderColor() != 0) {
            return uiConfig.getHeaderColor();
        }
        return DEFAULT_HEADER_COLOR;
    }

    /**
     * 获得WebView进度条的颜色
     *
     * @return colorInt
     */
    @ColorInt
    private int getWebViewProgressColor() {
        UIConfig uiConfig = GameSDKConfig.getUiConfig();
        if (uiConfig != null && uiConfig.getWebViewProgressColor() != 0) {
            return uiConfig.getWebViewProgressColor();
        }
        return DEFAULT_HEADER_COLOR;
    }

    /**
     * Afterwards getWebView returns null and dispatchVisibility does nothing; the web view itself
     * is not destroyed here.
     */
    public void release() {
        webView = null;
        bridge = null;
    }

    public GameWebView getWebView() {
        return webView;
    }

    public AgentWeb setupAgentWeb(AgentWeb.AgentBuilder builder, String url, JSCallJavaAction callback) {
        // For an empty url or a missing builder, nothing is loaded, no bridge handler is
        // registered and null is returned.
        if (TextUtils.isEmpty(url) || builder == null) {
            return null;
        }
        // The bridge handler is registered before the AgentWeb is built and go(url) runs, so it is
        // in place for the first page.
        registerJsBridge(callback);
        GameWebSettings webSettings = new GameWebSettings();
        AgentWeb.CommonBuilder commonBuilder = builder.setAgentWebParent(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getWebViewProgressColor())
                .setWebViewClient(new FastH5WebViewClient(new CustomBridgeWebViewClient(webView, webViewClientCallback)))
                .setWebChromeClient(new CustomWebChromeClient(webChromeCallback))
                .setWebView(webView)
                .interceptUnkownUrl()
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                .setAgentWebWebSettings(webSettings);
        // The same settings object is shared with the error controller.
        commonBuilder.setAgentWebUIController(new ErrorReloadController(webSettings));
        return commonBuilder.setMainFrameErrorView(R.layout.game_sdk_main_frame_error, R.id.game_sdk_root_view)
                .setPermissionInterceptor(new PermissionInterceptor() {
                    @Override
                    public boolean intercept(String url, String[] permissions, String action) {
                        return true;
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
    }

    private void registerJsBridge(JSCallJavaAction callback) {
        // Without an action target, no handler is registered and cookie settings stay unchanged.
        if (callback == null) {
            return;
        }
        if (bridge != null) {
            bridge.setJsonProcessor(new JsonProcessorImpl());
            bridge.enableDebug(GameZoneSdk.isDebug());
            bridge.registerHandler(webView, new GameJsHandler(callback));
            // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
        }
    }

    public void dispatchVisibility(boolean isVisible) {
        if (bridge != null) {
            bridge.onVisibleChanged(isVisible);
        }
    }
}

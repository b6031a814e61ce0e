/*
 * Stand-in for AgentWeb (com.just.agentweb 4.0.x, support-library line, not on a served registry). The builder
 * chain places the given (or a new) WebView with a thin progress indicator in a frame inside the given parent,
 * installs the given clients (wrapped: see DefaultWebClient) and settings, and go(url) loads the URL. A main-frame
 * error shows the given error layout over the page; a click on its reload id hides it and reloads the page.
 */
package com.just.agentweb;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class AgentWeb {

    private final WebView webView;
    private final FrameLayout frame;
    private final int errorLayout;
    private final int reloadId;
    private final AgentWebUIControllerImplBase uiController;
    private View errorView;

    private AgentWeb(CommonBuilder b) {
        Context context = b.parent.getContext();
        webView = b.webView != null ? b.webView : new WebView(context);
        errorLayout = b.errorLayout;
        reloadId = b.reloadId;
        uiController = b.uiController != null ? b.uiController : new AgentWebUIControllerImplBase();
        uiController.bindAgentWeb(this);
        frame = new FrameLayout(context);
        frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        final View indicator = new View(context);
        indicator.setBackgroundColor(b.indicatorColor);
        indicator.setPivotX(0);
        frame.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density), Gravity.TOP));
        b.parent.addView(frame, b.layoutParams);

        IAgentWebSettings settings = b.settings != null ? b.settings : new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        settings.toSetting(webView);
        if (settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) settings).bindAgentWebSupport(this);
        }
        if (settings instanceof WebListenerManager) {
            ((WebListenerManager) settings).setDownloader(webView, null);
        }
        webView.setWebViewClient(new DefaultWebClient(b.webViewClient, this, b.interceptUnknownUrl, b.openWays));
        final WebChromeClient chrome = b.webChromeClient != null ? b.webChromeClient : new WebChromeClient();
        final PermissionInterceptor interceptor = b.permissionInterceptor;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                indicator.setScaleX(newProgress / 100f);
                indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                chrome.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                chrome.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Here a true answer grants location and a missing interceptor denies it; in
                // AgentWeb a true answer from intercept denies the permission.
                boolean allow = interceptor != null && interceptor.intercept(webView.getUrl(),
                        new String[]{"android.permission.ACCESS_FINE_LOCATION"}, "Location");
                callback.invoke(origin, allow, false);
            }
        });
    }

    /**
     * This stub ignores the fragment; AgentWeb's with(Fragment) takes the fragment's activity and
     * throws if it is null.
     */
    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder();
    }

    public WebCreator getWebCreator() {
        return new WebCreator(webView);
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle(webView);
    }

    AgentWebUIControllerImplBase getUIController() {
        return uiController;
    }

    public void destroy() {
        ViewGroup parent = (ViewGroup) frame.getParent();
        if (parent != null) {
            parent.removeView(frame);
        }
        frame.removeView(webView);
        webView.destroy();
    }

    void showErrorView() {
        if (errorView == null && errorLayout != 0) {
            errorView = LayoutInflater.from(frame.getContext()).inflate(errorLayout, frame, false);
            View reload = errorView.findViewById(reloadId);
            if (reload != null) {
                reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideErrorView();
                        webView.reload();
                    }
                });
            }
            frame.addView(errorView);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public static final class WebCreator {
        private final WebView webView;

        WebCreator(WebView webView) {
            this.webView = webView;
        }

        public WebView getWebView() {
            return webView;
        }
    }

    public static final class AgentBuilder {
        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            CommonBuilder builder = new CommonBuilder();
            builder.parent = parent;
            builder.layoutParams = layoutParams;
            return new IndicatorBuilder(builder);
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder useDefaultIndicator(int color) {
            builder.indicatorColor = color;
            return builder;
        }
    }

    public static final class CommonBuilder {
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private WebView webView;
        private boolean interceptUnknownUrl;
        private DefaultWebClient.OpenOtherPageWays openWays;
        private IAgentWebSettings settings;
        private AgentWebUIControllerImplBase uiController;
        private int errorLayout;
        private int reloadId;
        private PermissionInterceptor permissionInterceptor;

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openWays = ways;
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public CommonBuilder setAgentWebUIController(AgentWebUIControllerImplBase uiController) {
            this.uiController = uiController;
            return this;
        }

        public CommonBuilder setMainFrameErrorView(int layoutRes, int reloadViewId) {
            errorLayout = layoutRes;
            reloadId = reloadViewId;
            return this;
        }

        public CommonBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * All setup already ran in createAgentWeb here, so ready does nothing; in AgentWeb, ready
         * performs the WebView setup, and go runs it first if needed.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null && url.length() > 0) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}

/*
 * Hosts a game page in a GameView-backed web view inside a fragment. It also acts as both the
 * page-event callback and the JavaScript-to-Java action target. Each factory method stores the URL
 * plus some of the game code, immersive and preloaded flags in the arguments, and onCreateView
 * reads them back, builds the GameView and starts the load through AgentWeb. Lifecycle and
 * hide/show events become web pause/resume, bridge visibility changes and page notifications. Back
 * presses go to the page, to web history, or back to the caller. Title, close, series and
 * game-switch requests from the page are passed to the host activity when it is a
 * BaseGameActivity.
 */
package com.galdetix.gamezonesdk.game.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebLifeCycle;
import com.galdetix.gamezonesdk.util.ActivityUtils;
import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.bean.UIConfig;
import com.galdetix.gamezonesdk.callback.WebViewCallback;
import com.galdetix.gamezonesdk.game.js.JSCallJavaAction;
import com.galdetix.gamezonesdk.game.js.GameJsBridge;
import com.galdetix.gamezonesdk.game.view.GameView;
import com.galdetix.gamezonesdk.game.view.GameWebView;
import com.galdetix.gamezonesdk.game.webview.GameWebViewHolder;

public class GameFragment extends Fragment implements WebViewCallback, JSCallJavaAction {
    /**
     * Argument keys. onCreateView reads all four back, so a flag set only on a field in a factory
     * method is overwritten there by the Bundle value, or by false when the key is absent.
     */
    private static final String KEY_URL = "key_url";
    private static final String KEY_GAME_CODE = "key_game_code";
    private static final String KEY_IMMERSIVE = "key_immersive";
    private static final String KEY_PRELOADED = "key_preloaded";
    /**
     * The first delay is the wait after a page finishes before the overlay is hidden. The second
     * is the latest point after a showLoadingView call at which its overlay is hidden, even if no
     * page event ever arrives.
     */
    private static final long PAGE_FINISH_DELAY_MS = 500L;
    private static final long LOADING_TIMEOUT_MS = 6000L;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private AgentWeb agentWeb;
    private GameView gameView;
    private FrameLayout loadingLayout;
    private FrameLayout webViewRoot;
    private boolean immersive;
    /**
     * Set by the page through listenBackPress and reset to false on every page start and finish,
     * so each newly loaded page must ask again to receive back presses.
     */
    private boolean backPressListened = false;
    /**
     * Stays false during the first resumeWeb call, so the page's initPage notification is only
     * sent on later resumes.
     */
    private boolean resumed = false;
    /**
     * Game currently shown. loadGame compares against it to skip reloading the same game, and
     * shouldShowLoading uses it to pick which games get the overlay.
     */
    public String gameCode = "";
    /**
     * Becomes true once loadGame swaps the URL. From then on goBackInWeb no longer walks web
     * history, which would lead back into the previous game.
     */
    private boolean urlLoadedManually;
    /**
     * When true, the fragment does not register its web view in GameWebViewHolder, sends no pause
     * or initPage notifications, gets no GameView page callbacks and never shows the loading
     * overlay.
     */
    private boolean preloaded;

    /**
     * 获得非预加载WebView的Fragment
     * */
    public static GameFragment newInstance(String url, String code) {
        GameFragment fragment = new GameFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, url);
        arguments.putString(KEY_GAME_CODE, code);
        fragment.setArguments(arguments);
        // immersive and preloaded are kept in the arguments Bundle too, so a fragment re-created
        // by the FragmentManager gets them back in onCreateView.
        fragment.immersive = false;
        return fragment;
    }

    /**
     * 获得非预加载WebView的Fragment，全面屏模式
     * */
    public static GameFragment newInstanceForUrl(String url) {
        GameFragment fragment = new GameFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, url);
        arguments.putBoolean(KEY_IMMERSIVE, true);
        fragment.setArguments(arguments);
        fragment.immersive = true;
        return fragment;
    }

    /**
     * 获得预加载WebView的Fragment
     * */
    public static GameFragment newPreloadedInstance(String url) {
        GameFragment fragment = new GameFragment();
        fragment.preloaded = true;
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, url);
        arguments.putBoolean(KEY_PRELOADED, true);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments there is no URL to load, so creation fails at once with a
        // NullPointerException.
        if (arguments == null)
            throw new NullPointerException("GameFragment URL is null");
        String url = arguments.getString(KEY_URL);
        String argCode = arguments.getString(KEY_GAME_CODE);
        // getBoolean gives false for absent keys, so newInstance yields a fragment that is neither
        // immersive nor preloaded.
        immersive = arguments.getBoolean(KEY_IMMERSIVE);
        preloaded = arguments.getBoolean(KEY_PRELOADED);
        // Only overwritten when present, so preloaded and URL-only instances keep the empty
        // default, which matches none of the overlay game codes.
        if (argCode != null)
            gameCode = argCode;
        View rootView = inflater.inflate(R.layout.game_sdk_fragment_webview, container, false);
        loadingLayout = rootView.findViewById(R.id.fl_fragment_webview_loading);
        webViewRoot = rootView.findViewById(R.id.fl_webview_root);
        loadingImage = rootView.findViewById(R.id.iv_fragment_webview_loading);
        // The configured drawable replaces the image background only if it is an
        // AnimationDrawable. Either way the image's current background is then reused when
        // animated, so an animation defined in the layout also works.
        if (loadingImage != null && shouldShowLoading()) {
            Drawable drawable = getLoadingDrawable();
            if (drawable instanceof AnimationDrawable) {
                loadingImage.setBackgroundDrawable(drawable);
            }
            drawable = loadingImage.getBackground();
            if (drawable instanceof AnimationDrawable) {
                loadingAnimation = (AnimationDrawable) drawable;
            }
        }

        // The immersive flag decides whether GameView adds extra top spacing to its refresh
        // header.
        gameView = new GameView(getContext(), immersive);
        if (webViewRoot != null) {
            webViewRoot.addView(gameView);
        }
        AgentWeb.AgentBuilder builder = AgentWeb.with(this);
        // The overlay is shown before loading starts so the first page load is covered.
        showLoadingView();
        // setupAgentWeb starts loading url. It returns null for an empty url, in which case
        // loadGame does nothing later.
        agentWeb = gameView.setupAgentWeb(builder, url, this);
        if (!preloaded) {
            // Registers this web view in the shared holder and hooks up page events. resumeWeb
            // registers it again each time this fragment becomes visible.
            GameWebViewHolder.getInstance().setWebView(gameView.getWebView());
            
            gameView.callback = GameFragment.this;
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // AgentWeb is destroyed before GameView drops its references. After release, getWebview
        // returns null.
        if (agentWeb != null) {
            agentWeb.destroy();
        }
        if (gameView != null) {
            gameView.release();
            gameView = null;
        }
    }

    /**
     * 切换游戏
     * */
    public void loadGame(String url, String argCode) {
        // Switches only when a web view exists and the new code is non-empty and different. For
        // example, loadGame(url, "a") while gameCode is "a" does nothing.
        if (agentWeb != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(argCode)
                && !argCode.equals(gameCode) && agentWeb.getWebCreator() != null && agentWeb.getWebCreator().getWebView() != null) {
            showLoadingView();
            // Loads into the same web view, so earlier history stays; urlLoadedManually makes
            // goBackInWeb ignore it.
            agentWeb.getWebCreator().getWebView().loadUrl(url);
            gameCode = argCode;
            urlLoadedManually = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing through a FragmentTransaction does not pause or resume the fragment,
        // so they are mapped to the same web pause and resume here.
        if (hidden) {
            pauseWeb();
        } else {
            resumeWeb();
        }
    }

    @Override
    public void onPause() {
        pauseWeb();
        super.onPause();
    }

    /**
     * Pauses AgentWeb's web lifecycle, tells the page it is paused (non-preloaded only), then
     * reports the view as invisible to the bridge.
     */
    private void pauseWeb() {
        if (agentWeb != null) {
            WebLifeCycle webLifeCycle = agentWeb.getWebLifeCycle();
            if (webLifeCycle != null) {
                webLifeCycle.onPause();
            }
        }
        if (!preloaded) {
            GameJsBridge.notifyPause(gameView.getWebView());
        }
        if (gameView != null) {
            gameView.dispatchVisibility(false);
        }
    }

    @Override
    public void onResume() {
        resumeWeb();
        resumed = true;
        super.onResume();
    }

    private void resumeWeb() {
        // onResume also reaches this while the fragment is hidden; nothing happens then until
        // onHiddenChanged(false).
        if (!isHidden()) {
            if (agentWeb != null) {
                WebLifeCycle webLifeCycle = agentWeb.getWebLifeCycle();
                if (webLifeCycle != null) {
                    webLifeCycle.onResume();
                }
            }
            if (gameView != null) {
                // On the first onResume, resumed is still false, so no initPage is sent. After a
                // pause-resume cycle or an unhide, it is sent.
                if (!preloaded && resumed) {
                    GameJsBridge.initPage(gameView.getWebView());
                }
                if (!preloaded) {
                    // Becoming visible makes this fragment's web view the one the holder points at
                    // again.
                    GameWebViewHolder.getInstance().setWebView(gameView.getWebView());
                }
                gameView.dispatchVisibility(true);
            }
        }
    }

    /**
     * 返回WebView中的上一页
     */
    public boolean goBackInWeb(boolean isHomeKeyDown) {
        // Returns true when the back press was consumed. A listening page gets it first through
        // sendBackHandle. Otherwise web history is used unless loadGame has swapped the URL.
        // Otherwise false, so the caller handles it.
        GameWebView webView = gameView == null ? null : gameView.getWebView();
        if (backPressListened) {
            GameJsBridge.sendBackHandle(webView, isHomeKeyDown);
            return true;
        }
        if (!urlLoadedManually && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private void showLoadingView() {
        // Shows only while the activity is alive and for a game that uses the overlay. Every call
        // posts its own hide, so the overlay is gone at most LOADING_TIMEOUT_MS after the latest
        // show.
        if (ActivityUtils.isActivityAlive(getActivity()) && shouldShowLoading() && loadingLayout != null) {
            if (loadingImage != null) {
                if (loadingAnimation != null && !loadingAnimation.isRunning()) {
                    loadingAnimation.start();
                }
            }
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView();
                }
            }, LOADING_TIMEOUT_MS);
        }
    }

    private void hideLoadingView() {
        // Does not check shouldShowLoading; it stops any running animation and sets the layout
        // GONE for any game.
        if (ActivityUtils.isActivityAlive(getActivity()) && loadingLayout != null) {
            if (loadingImage != null) {
                if (loadingAnimation != null && loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
            }
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Game codes are compared exactly. A null or empty gameCode gives false, and a preloaded
     * fragment always gives false.
     */
    private boolean shouldShowLoading() {
        // 仅这些游戏在非预加载时显示loading框
        return ("2345zy_walk".equals(gameCode)
                || "2345zy_farm".equals(gameCode)
                || "2345zy_orchard".equals(gameCode)
                || "2345zy_aquafarm".equals(gameCode)
                || "2345zy_turntablev2".equals(gameCode)) && !preloaded;
    }

    /**
     * 获得loading的AnimationDrawable
     * @return drawable
     */
    private Drawable getLoadingDrawable() {
        // Null when there is no UI config or it has no drawable. onCreateView then falls back to
        // the image's own background.
        UIConfig uiConfig = GameSDKConfig.getUiConfig();
        if (uiConfig != null) {
            return uiConfig.getWebViewLoadingDrawable();
        }
        return null;
    }

    @Override
    public boolean handleBack() {
        // A back request coming through this callback is reported to the page as a home-key back.
        return goBackInWeb(true);
    }

    @Override
    public void onPageStart() {
        // A new page starts without the back listener until it calls listenBackPress(true).
        backPressListened = false;
    }

    @Override
    public void onReceiveTitle(String title) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseGameActivity) {
            ((BaseGameActivity) activity).onReceiveTitle(title);
        }
    }

    /**
     * 隐藏loading
     */
    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    public boolean isValid() {
        // Valid only while the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void onProgressChanged(int progress) {
        // do nothing
    }

    @Override
    public void onPageFinished() {
        // The overlay is hidden PAGE_FINISH_DELAY_MS after finish rather than at once.
        backPressListened = false;
        if (loadingLayout != null) {
            loadingLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView();
                }
            }, PAGE_FINISH_DELAY_MS);
        }
    }

    @Override
    public void onPageError() {
        // An error hides the overlay at once instead of waiting for the finish delay or the
        // timeout.
        if (ActivityUtils.isActivityAlive(getActivity())) {
            hideLoadingView();
        }
    }

    @Override
    public GameWebView getWebview() {
        return  gameView == null ? null : gameView.getWebView();
    }

    @Override
    public void listenBackPress(boolean isListen) {
        // When true, goBackInWeb routes back presses to the page through sendBackHandle instead of
        // web history.
        backPressListened = isListen;
    }

    @Override
    public void setRefreshState(boolean isEnableRefresh, boolean isEnableOverScroll) {
        // Lets the page turn on pull-to-refresh and overscroll drag, which GameView starts with
        // both off.
        if (gameView != null) {
            gameView.setEnableRefresh(isEnableRefresh);
            gameView.setEnableOverScrollDrag(isEnableOverScroll);
        }
    }

    @Override
    public boolean closeWindow() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Finishes the whole host activity, not just this fragment. Returns false when
            // detached.
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onSeriesShow(boolean isEnable) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseGameActivity) {
            ((BaseGameActivity) activity).onJsShowSeries(isEnable);
        }
    }

    @Override
    public void onSwitchGame(String gameCode, int isForceLogin, String extraData, String uiData) {
        // Passed unchanged to the host; this fragment's own gameCode changes only through
        // loadGame.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseGameActivity) {
            ((BaseGameActivity) activity).onJsSwitchGame(gameCode, isForceLogin, extraData, uiData);
        }
    }
}

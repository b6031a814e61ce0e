/*
 * Opens a game from a deep-link URI: its query parameters set the game code, a fallback game URL,
 * extra data, a forced-login flag and UI flags, and loading starts once the root view has run its
 * posted task. loadGame picks a source in this order: a server-resolved URL already pending, a
 * presenter request by game code when the network is up, the link's own game URL, and otherwise
 * the error view. The presenter reports back through updateUiForServer or
 * tryLoadDeepLinkGameUrlForError. When login is forced and there is no cookie, the SDK login
 * callback is called and the load is retried in onResume, and this login state is kept across
 * recreation through the saved bundle.
 */
package com.galdetix.gamezonesdk.game.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.bean.GameUrlBean;
import com.galdetix.gamezonesdk.bean.SeriesInfo;
import com.galdetix.gamezonesdk.bean.UIConfig;
import com.galdetix.gamezonesdk.game.IDeepLinkGameView;
import com.galdetix.gamezonesdk.game.LoginCallback;
import com.galdetix.gamezonesdk.game.presenter.DeepLinkGamePresenter;
import com.galdetix.gamezonesdk.util.ActivityUtils;
import com.galdetix.gamezonesdk.util.EventTracker;
import com.galdetix.gamezonesdk.util.NetworkUtils;
import com.galdetix.gamezonesdk.util.NumberParser;
import com.galdetix.gamezonesdk.util.UrlParamUtils;

import org.json.JSONObject;

public class DeepLinkGameActivity extends BaseGameActivity implements IDeepLinkGameView {

    private static final String KEY_EXTEND = "extend";
    /**
     * Bundle keys for the two login flags, read back in onRestoreState so a recreated activity
     * knows a login was already requested.
     */
    private static final String KEY_IS_GO_TO_LOGIN = "save_is_go_to_login";
    private static final String KEY_IS_FORCE_LOGIN = "save_is_force_login";
    /**
     * Integer flags used by the link's parameters and its uiData JSON, where 1 means on.
     */
    private static final int FLAG_ZERO = 0;
    private static final int FLAG_ONE = 1;

    private String mGameUrl = "";
    private String mExtraData = "";
    private boolean mIsForceLogin;
    /**
     * Set only when the login callback is called, and cleared by the next onResume, which then
     * reloads the game.
     */
    private boolean mIsGoToLogin;
    /**
     * URL returned by the server; once set, loadGame loads it directly, so a retry after login
     * does not query the presenter again.
     */
    private String mPendingUrl = "";
    /**
     * Copied from the link's "extend" parameter and appended under the same name to every URL that
     * is shown.
     */
    private String mExtend;
    private View mErrorLayout;
    private View mLoadingLayout;
    private ImageView mLoadingImage;
    private AnimationDrawable mLoadingAnimation;
    private DeepLinkGamePresenter mGameLoader;

    @Override
    protected int getContentLayoutId() {
        EventTracker.onEvent("deeplink_open#enter");
        return R.layout.game_sdk_layout_activity_game_deeplink;
    }

    @Override
    protected void getOpenParmaFromIntent() {
        parseIntent(getIntent());
    }

    /**
     * 隐藏错误视图
     */
    @Override
    public void hideErrorLayout() {
        // View calls can arrive from the presenter after the activity is gone, so each view update
        // first checks that it is still alive.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }

        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏加载视图
     */
    @Override
    public void hideLoadingLayout() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }

        if (mLoadingLayout != null) {
            // The animation is stopped before the layout is hidden so it does not keep running out
            // of sight.
            if (mLoadingImage != null && mLoadingAnimation != null && mLoadingAnimation.isRunning()) {
                mLoadingAnimation.stop();
            }
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        showLoadingLayout();

        mGameLoader = new DeepLinkGamePresenter(this);

        if (mRoot != null) {
            // Loading is posted to the root view so it runs after the current setup finishes; if
            // mRoot is null nothing loads and the loading view stays up.
            mRoot.post(new Runnable() {
                @Override
                public void run() {
                    loadGame(true);
                }
            });
        }
    }

    @Override
    protected void initView() {
        mErrorLayout = findViewById(R.id.game_sdk_error_layout);
        mLoadingLayout = findViewById(R.id.game_sdk_loading_layout);
        mLoadingImage = findViewById(R.id.iv_game_sdk_loading);
        if (mLoadingImage != null) {
            Drawable webViewLoadingDrawable = getLoadingDrawable();
            // Only an AnimationDrawable from the UI config replaces the image background, and
            // whatever animation ends up as the background, including one from the layout, is
            // cached for show and hide.
            if (webViewLoadingDrawable instanceof AnimationDrawable) {
                mLoadingImage.setBackgroundDrawable(webViewLoadingDrawable);
            }

            Drawable background = mLoadingImage.getBackground();
            if (background instanceof AnimationDrawable) {
                mLoadingAnimation = (AnimationDrawable) background;
            }
        }
    }

    private void showGameFragment(String param) {
        hideLoadingLayout();
        hideErrorLayout();
        showFragment(param, mFirstGameCode);
    }



    @Override
    protected void onRestoreState(Bundle state) {
        if (state != null) {
            boolean isGoToLogin = state.getBoolean(KEY_IS_GO_TO_LOGIN, false);
            // If the bundle has no forced-login entry, the value parsed from the intent is used.
            boolean isForceLogin = state.getBoolean(KEY_IS_FORCE_LOGIN, mIsForceLogin);
            // The login flow already ran once and there is still no cookie, so the page closes
            // rather than asking again.
            if (isGoToLogin && isForceLogin && TextUtils.isEmpty(getCookie())) {
                // 强制登录且已跳转登录但仍未登录，关闭当前页面
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ensureGameLoader();
        if (mIsGoToLogin) {
            // 不管有没有登录成功都重新加载
            mIsGoToLogin = false;
            updateUserCookie();
            loadGame(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean(KEY_IS_GO_TO_LOGIN, mIsGoToLogin);
            outState.putBoolean(KEY_IS_FORCE_LOGIN, mIsForceLogin);
        }
    }

    /**
     * 显示错误视图
     */
    @Override
    public void showErrorLayout() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }

        if (mErrorLayout != null) {
            EventTracker.onEvent("deeplink_show_error");
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示加载视图
     */
    @Override
    public void showLoadingLayout() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        if (mLoadingLayout != null) {
            if (mLoadingImage != null && mLoadingAnimation != null && !mLoadingAnimation.isRunning()) {
                mLoadingAnimation.start();
            }
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean checkLogin(boolean goToLogin, boolean isForceLogin) {
        ensureGameLoader();
        // Returns false whenever the caller must stop: either a login has been requested and
        // onResume will retry, or the page has been finished.
        if (isForceLogin && TextUtils.isEmpty(getCookie())) {
            if (goToLogin) {
                mIsGoToLogin = true;
                requestLogin();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    private void requestLogin() {
        LoginCallback loginCallback = GameZoneSdk.getLoginCallback();
        if (loginCallback != null) {
            loginCallback.gotoLogin(this);
        }
    }

    private Drawable getLoadingDrawable() {
        UIConfig uiConfig = GameSDKConfig.getUiConfig();
        if (uiConfig != null) {
            return uiConfig.getWebViewLoadingDrawable();
        }
        return null;
    }

    @Override
    public void tryLoadDeepLinkGameUrlForError() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        // Presenter failure falls back to the game URL from the link; with none, the error view is
        // shown.
        if (!TextUtils.isEmpty(mGameUrl)) {
            loadUrl(mGameUrl);
        } else {
            hideLoadingLayout();
            showErrorLayout();
        }
    }

    @Override
    public void updateUiForServer(GameUrlBean gameUrlBean) {
        if (!ActivityUtils.isActivityAlive(this) || gameUrlBean == null) {
            return;
        }
        SeriesInfo seriesInfo = gameUrlBean.seriesInfo;
        if (seriesInfo != null) {
            mIsSeriesGame = seriesInfo.judgeSeriesGame();
            mIsGameResident = seriesInfo.judgeGameResident();
            mPreGameResident = seriesInfo.judgePreGameResident();
            mSwitchConfirm = seriesInfo.judgeSwitchConfirm();
            mPreload = seriesInfo.judgePreload();
            // The game now being played is the resident one, so the resident code becomes the
            // first game code.
            if (mIsGameResident) {
                //当前玩的游戏就是常驻游戏
                mResidentGameCode = mFirstGameCode;
            }
            // 更新UI
            tryLoadSeriesGame();
        }
        // Runs even when seriesInfo is null, and the server's forced-login value replaces the one
        // from the link.
        loadRealGameUrl(gameUrlBean.realGameUrl, gameUrlBean.judgeIsForceLogin());
    }

    private void ensureGameLoader() {
        if (mGameLoader == null) {
            mGameLoader = new DeepLinkGamePresenter(this);
        }
    }

    private void loadGame(boolean goToLogin) {
        //加载游戏
        if (!checkLogin(goToLogin, mIsForceLogin)) {
            return;
        }
        // For example, after a forced login, onResume calls loadGame(false), mPendingUrl already
        // holds the server URL, and that URL is loaded straight away.
        if (!TextUtils.isEmpty(mPendingUrl)) {
            loadUrl(mPendingUrl);
        } else if (!TextUtils.isEmpty(mFirstGameCode) && NetworkUtils.isNetworkAvailable()) {
            if (mGameLoader != null) {
                mGameLoader.loadDeepLinkGameUrl(mFirstGameCode, getCookieI(), mExtraData);
            }
        } else if (!TextUtils.isEmpty(mGameUrl)) {
            loadUrl(mGameUrl);
        } else {
            // The tracked event tells a missing network apart from a link that has neither a
            // usable game code nor a URL.
            if (!NetworkUtils.isNetworkAvailable()) {
                EventTracker.onEvent("deeplink_open#error##no_net");
            } else {
                EventTracker.onEvent("deeplink_open#request_error", "deeplink_invalid_data");
            }

            hideLoadingLayout();
            showErrorLayout();
        }
    }

    private void loadRealGameUrl(String gameUrl, boolean isForceLogin) {
        // The URL is stored before the login check so that, if login is requested, the retry in
        // onResume can find it.
        mPendingUrl = gameUrl;
        mIsForceLogin = isForceLogin;
        if (!checkLogin(true, isForceLogin)) {
            return;
        }
        loadUrl(mPendingUrl);
    }

    private void loadUrl(String url) {
        // An empty result from composeUrl shows the error view instead of a blank game.
        final String result = composeUrl(url);
        if (!TextUtils.isEmpty(result)) {
            String finalResult = result;
            if (!TextUtils.isEmpty(mExtend)) {
                finalResult = UrlParamUtils.appendParam(result, KEY_EXTEND, mExtend);
            }
            showGameFragment(finalResult);
        } else {
            hideLoadingLayout();
            showErrorLayout();
        }
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();

            mFirstGameCode = UrlParamUtils.getParam(uri, "gameCode");
            mExtend = UrlParamUtils.getParam(uri, KEY_EXTEND);
            // Only the game code is changed from null to empty; gameUrl, extraData and extend may
            // stay null, and the TextUtils.isEmpty checks treat that the same as empty.
            if (mFirstGameCode == null) {
                mFirstGameCode = "";
            }

            mGameUrl = UrlParamUtils.getParam(uri, "gameUrl");
            mExtraData = UrlParamUtils.getParam(uri, "extraData");

            String param = UrlParamUtils.getParam(uri, "isForceLogin");
            // With FLAG_ONE as the fallback, login is forced unless the link gives a value other
            // than 1, such as isForceLogin=0.
            int isForceLogin = NumberParser.parseInt(param, FLAG_ONE);
            mIsForceLogin = isForceLogin == FLAG_ONE;

            String uiData = UrlParamUtils.getParam(uri, "uiData");
            if (!TextUtils.isEmpty(uiData)) {
                try {
                    JSONObject jsonObject = new JSONObject(uiData);
                    // Full screen defaults to on, while title bar and status-bar cover are on only
                    // when the value is 1.
                    isFullScreen = jsonObject.optInt(KEY_EXTRA_FULL_SCREEN, FLAG_ONE) == FLAG_ONE;
                    mBackStyle = jsonObject.optInt(KEY_EXTRA_BACK_STYLE, FLAG_ZERO);
                    mHasTitleBar = jsonObject.optInt(KEY_EXTRA_SHOW_TITLE_BAR, FLAG_ZERO) == FLAG_ONE;
                    // This flag is inverted: 0 or a missing key gives true, so a value of 1 turns
                    // it off.
                    mDeepStatusBarColor = jsonObject.optInt(KEY_EXTRA_DEEP_STATUS_BAR_COLOR, FLAG_ZERO) == FLAG_ZERO;
                    mStatusBarCover = jsonObject.optInt(KEY_EXTRA_STATUS_BAR_COVER, FLAG_ZERO) == FLAG_ONE;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

}

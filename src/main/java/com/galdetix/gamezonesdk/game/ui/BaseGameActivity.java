/*
 * Hosts one game at a time in a web GameFragment and can show a horizontal strip of related series
 * games that the player can switch between. onCreate runs a fixed sequence: the subclass reads its
 * intent parameters, the window and status bar are set up, the subclass layout is inflated, state
 * is restored, either floating back buttons or a title bar are bound, the series views are found,
 * and then initView, updateUserCookie and initData run in that order. The series strip is used
 * only when isSeriesGameAvailable holds; tryLoadSeriesGame asks the presenter for the list, and
 * the presenter reports back through the IBaseGameView wait, error and updateUiForServer methods.
 * Taps in the strip and JS switch requests both reach showFragment, which places each game in one
 * of up to three tagged fragments and decides whether to reuse, reload or create it. Back first
 * walks the fragment's web history, then either asks for confirmation or finishes.
 */
package com.galdetix.gamezonesdk.game.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetix.ads.listener.NativeCoinDialogListener;
import com.galdetix.ads.service.MobadsService;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.util.ActivityUtils;
import com.galdetix.gamezonesdk.util.DensityUtils;
import com.galdetix.gamezonesdk.util.EventTracker;
import com.galdetix.gamezonesdk.util.MarkerDecoder;
import com.galdetix.gamezonesdk.util.PackageUtils;
import com.galdetix.gamezonesdk.util.PreferenceUtils;
import com.galdetix.gamezonesdk.util.ScreenUtils;
import com.galdetix.gamezonesdk.util.StatusBarUtils;
import com.galdetix.gamezonesdk.util.UrlParamUtils;
import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.bean.DeviceInfo;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.bean.LoginInfo;
import com.galdetix.gamezonesdk.bean.SeriesInfo;
import com.galdetix.gamezonesdk.bean.UIConfig;
import com.galdetix.gamezonesdk.game.DeviceInfoCallback;
import com.galdetix.gamezonesdk.game.IBaseGameView;
import com.galdetix.gamezonesdk.game.LoginCallback;
import com.galdetix.gamezonesdk.game.presenter.SeriesGameListPresenter;
import com.galdetix.gamezonesdk.game.adapter.SeriesGameListAdapter;
import com.galdetix.gamezonesdk.game.dialog.TwoButtonDialog;
import com.galdetix.gamezonesdk.game.js.GameJsBridge;

import java.util.List;

/**
 * activity基类
 */
public abstract class BaseGameActivity extends FragmentActivity implements SeriesGameListAdapter.OnSeriesGameClickCallback,
        IBaseGameView {

    protected static final String KEY_EXTRA_JSON_DATA = "key_json_data";
    protected static final String KEY_EXTRA_FULL_SCREEN = "key_full_screen";
    protected static final String KEY_EXTRA_SHOW_TITLE_BAR = "key_show_title_bar";
    protected static final String KEY_EXTRA_BACK_STYLE = "key_back_style";
    protected static final String KEY_EXTRA_STATUS_BAR_COVER = "key_status_bar_cover";
    protected static final String KEY_EXTRA_DEEP_STATUS_BAR_COLOR = "key_deep_status_bar_color";
    /**
     * Fragment tags: the keep tag holds the resident game, pre and common act as two alternating
     * slots when mPreGameResident is set, and only common is used otherwise.
     */
    private static final String TAG_PRE_FRAGMENT = "tag_pre_fragment";
    private static final String TAG_COMMON_FRAGMENT = "tag_common_fragment";
    /**
     * Query parameter added to every url in showFragment, set to "1" when isSeriesGameAvailable is
     * true and to "0" otherwise.
     */
    private static final String KEY_IS_SERIES_GAME = "isSeriesGame";
    private static final String TAG_KEEP_FRAGMENT = "tag_keep_fragment";
    protected static final String STRING_SERIES_GAME_FLAG = "1";
    protected static final String STRING_NO_SERIES_GAME_FLAG = "0";
    protected static final String URL_PARAM_CHANNEL = "channelc";
    protected static final String URL_PARAM_UKID = "ukid";
    protected static final String URL_PARAM_COOKIE_I = "I";
    protected View mRoot;
    /**
     * When true, the window gets FLAG_FULLSCREEN, the title bar is hidden and the back button
     * style comes from mBackStyle; when false, setupTitleBar runs and onReceiveTitle may update
     * mTitle.
     */
    protected boolean isFullScreen = true;
    /**
     * 1 shows the backBottom button, 2 shows backTop, and any other value shows neither; it is
     * read only in full screen mode.
     */
    protected int mBackStyle = 0;
    protected boolean mHasTitleBar;
    protected boolean mStatusBarCover;
    protected boolean mDeepStatusBarColor;
    protected TextView mTitle;
    protected boolean mIsSeriesGame;
    protected boolean mSwitchConfirm;
    protected boolean mIsGameResident;
    /**
     * When set, loadPreloadFragment adds a preload fragment once series loading starts.
     */
    protected boolean mPreload;
    /**
     * Turns on the two-slot mode in showFragment, which keeps the previously shown game alive in
     * the other slot.
     */
    protected boolean mPreGameResident;
    /**
     * Fragment currently on screen; showFragment hides it before showing the next one, and
     * handleBack asks it to go back in its web history.
     */
    protected GameFragment mCurGameFragment;
    /**
     * Starts as the common tag, so in two-slot mode the first game that matches neither slot lands
     * in the pre slot.
     */
    private String currentFragmentTag = TAG_COMMON_FRAGMENT;
    private FragmentManager fragmentManager;
    /**
     * Game the series list is loaded for; while it is empty, isSeriesGameAvailable is false.
     */
    protected String mFirstGameCode = "";
    /**
     * Filled at most once from the server list in updateUiForServer; while it is empty,
     * isGameResident is false for every code.
     */
    protected String mResidentGameCode = "";
    protected String mCurShowGameCode = "";
    private FrameLayout seriesLayout;
    private RecyclerView gameListView;
    private View seriesErrorView;
    private View seriesWaitView;
    private ImageView seriesWaitIcon;
    private View seriesBackButton;
    private SeriesGameListPresenter seriesGamePresenter;
    private SeriesGameListAdapter seriesGameAdapter;
    /**
     * Falls back to 360dp when ScreenUtils reports 0, so the width math in tryLoadSeriesGame never
     * starts from zero.
     */
    private int screenWidth;
    /**
     * Stays empty until updateUserCookie finds a login; cookieI is derived from it at the same
     * time.
     */
    private String cookie = "";
    private String cookieI = "";
    /**
     * Game codes recorded for the pre and common slots; a code is cleared when the other slot
     * takes a new game.
     */
    private String preFragmentGameCode = "";
    private String commonFragmentGameCode = "";

    /**
     * 获取当前需要加载的url, 补充地址中统计参数
     * @return 补充过统计参数的url
     */
    protected String composeUrl(String rawUrl) {
        // An empty or null url is returned unchanged. Otherwise ukid comes from the visitor_id
        // preference, then from the device callback's uid, and stays as the preference default if
        // neither supplies one.
        if (!TextUtils.isEmpty(rawUrl)) {
            String i = "";
            String ukid = PreferenceUtils.getString("visitor_id", "");
            if (TextUtils.isEmpty(ukid)) {
                DeviceInfo deviceInfo = null;
                DeviceInfoCallback deviceInfoCallback = GameSDKConfig.getDeviceCallback();
                if (deviceInfoCallback != null) {
                    deviceInfo = deviceInfoCallback.getDeviceInfo();
                }
                if (deviceInfo != null) {
                    ukid = deviceInfo.getUid();
                }
            }
            String channel = TextUtils.isEmpty(GameZoneSdk.channel) ? "" : GameZoneSdk.channel;
            // Because i is empty, an empty cookieI is passed on as an empty value, so the I,
            // channelc and ukid parameters are appended in that order whether or not a user is
            // logged in.
            rawUrl = UrlParamUtils.appendParam(rawUrl, URL_PARAM_COOKIE_I, TextUtils.isEmpty(getCookieI()) ? i : getCookieI());
            rawUrl = UrlParamUtils.appendParam(rawUrl, URL_PARAM_CHANNEL, channel);
            rawUrl = UrlParamUtils.appendParam(rawUrl, URL_PARAM_UKID, ukid);
        }
        return rawUrl;
    }

    protected String getCookie() {
        return cookie;
    }

    protected String getCookieI() {
        return cookieI;
    }

    @Override
    public void hideSeriesGameListError() {
        if (seriesErrorView != null) {
            seriesErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSeriesGameListWait() {
        // The rotation started in showSeriesGameListWait is cleared before the view is hidden so
        // it stops running while invisible.
        if (seriesWaitView != null) {
            if (seriesWaitIcon != null) {
                seriesWaitIcon.clearAnimation();
            }
            seriesWaitView.setVisibility(View.GONE);
        }
    }

    /**
     * 判断给定游戏是否为驻留游戏
     */
    protected boolean isGameResident(final String gameCode) {
        // An empty code never counts as resident, which also keeps the keep slot unused until
        // updateUiForServer has set mResidentGameCode.
        return !TextUtils.isEmpty(gameCode) && gameCode.equals(mResidentGameCode);
    }

    /**
     * 在activity中处理返回键
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClickSeriesGame(final SeriesInfo item, int position) {
        // Taps are ignored before tryLoadSeriesGame has created the adapter.
        if (seriesGameAdapter == null || item == null) {
            return;
        }
        // A locked item only shows its unlock tip, placed at the top 56dp down, and only when the
        // tip is non-empty.
        if (item.judgeLockStates()) {
            if (!TextUtils.isEmpty(item.unlockTip)) {
                Toast tip = Toast.makeText(this, item.unlockTip, Toast.LENGTH_SHORT);
                tip.setGravity(Gravity.TOP, 0, DensityUtils.dp(56));
                tip.show();
            }
        } else {
            // Unlocked items act only when the adapter's isOtherGame reports true for their code.
            if (seriesGameAdapter.isOtherGame(item.gameCode)) {
                EventTracker.trackEvents(new String[]{"yxqhl#" + item.gameCode + "##dj"});
                EventTracker.trackEvents(new String[]{"yxqhl#dj##game"});
                EventTracker.trackEventValue("yxqhl#dj", item.gameCode);
                //如果将要点击的游戏不需要首次确认，直接切换游戏, 否则弹出确认对话框
                if (!confirmSwitchGame(item)) {
                    switchToGame(item);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (GameZoneSdk.getApplication() == null) {
            GameZoneSdk.setApplication(getApplication());
        }

        // Runs first because the flags it fills (full screen, status bar color, title bar, back
        // style) are read by the window setup that follows.
        getOpenParmaFromIntent();

        if (isFullScreen && getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        StatusBarUtils.setupStatusBar(this, mDeepStatusBarColor);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getContentLayoutId());

        // Runs after the layout exists but before any view is bound, so restored flags can still
        // affect the title bar and series setup.
        onRestoreState(savedInstanceState);

        ViewGroup titleBarParent = findViewById(R.id.game_sdk_titleBar);
        if (isFullScreen) {
            bindBackButtons(titleBarParent);
        } else {
            setupTitleBar(titleBarParent);
        }
        mRoot = findViewById(R.id.game_sdk_root_activity);

        seriesLayout = findViewById(R.id.fl_series_layout);
        if (seriesLayout != null) {
            // This cast requires the series layout's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams seriesLayoutParams = (RelativeLayout.LayoutParams)seriesLayout.getLayoutParams();
            // Top margin is 0 when not full screen or when ScreenUtils reports portrait, and 25dp
            // otherwise.
            if (!isFullScreen) {
                seriesLayoutParams.topMargin = 0;
            } else if (ScreenUtils.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                seriesLayoutParams.topMargin = DensityUtils.dp(0);
            } else {
                seriesLayoutParams.topMargin = DensityUtils.dp(25);
            }
            seriesLayout.setLayoutParams(seriesLayoutParams);
        }
        gameListView = findViewById(R.id.rv_game_list);
        seriesErrorView = findViewById(R.id.fl_series_error);
        seriesWaitView = findViewById(R.id.fl_series_wait);
        seriesWaitIcon = findViewById(R.id.iv_series_wait_icon);
        seriesBackButton = findViewById(R.id.fl_series_back);
        seriesGamePresenter = new SeriesGameListPresenter(this);
        screenWidth = ScreenUtils.getScreenWidth();
        if (screenWidth == 0) {
            screenWidth = DensityUtils.dp(360);
        }

        initView();

        // Fetches the cookie before initData so that urls built there with composeUrl can carry
        // cookieI.
        updateUserCookie();

        initData();

        if (seriesErrorView != null) {
            // Tapping the error view retries loading the list for mFirstGameCode.
            seriesErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seriesGamePresenter != null) {
                       seriesGamePresenter.loadSeriesGameList(mFirstGameCode);
                    }
                }
            });
        }

        if (seriesBackButton != null) {
            seriesBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvents(new String[]{"yxqhl#tc##dj"});
                    EventTracker.trackEventValue("yxqhl#dj", "tc");
                    // The series back button asks for confirmation only when the series list is
                    // available, matching handleBack.
                    if (isSeriesGameAvailable()) {
                        showExitConfirmDialog();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment reference and restores the status bar that setupStatusBar changed in
        // onCreate.
        if (mCurGameFragment != null) {
            mCurGameFragment = null;
        }
        StatusBarUtils.resetStatusBar(this);
    }

    /**
     * js能力显示游戏列表
     * @param isSeriesGame 是否显示游戏列表
     */
    public void onJsShowSeries(boolean isSeriesGame) {
        // JS calls can arrive after the activity has died, so they are ignored then.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        // Requests are ignored while the series list is unavailable, so JS cannot show the strip
        // for a user who is not logged in.
        if (seriesLayout != null && isSeriesGameAvailable()) {
            seriesLayout.setVisibility(isSeriesGame ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * js能力切换游戏
     * @param gameCode 切换至游戏gameCode
     * @param forceLogin 强制切换至的游戏加载前是否登陆
     * @param extraData 传递参数
     * @param uiData 界面配置参数
     */
    public void onJsSwitchGame(String gameCode, int forceLogin, String extraData, String uiData) {
        if (TextUtils.isEmpty(gameCode)) {
            return;
        }
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        SeriesInfo switchGame = null;
        if (seriesGameAdapter != null) {  //判断所要切换至的游戏是否为系列游戏之一, 如果是直接正常切换, 否则执行游戏跳转
            List<SeriesInfo> seriesGames = seriesGameAdapter.getSeriesList();
            if (seriesGames != null && seriesGames.size() > 0) {
                for (SeriesInfo item : seriesGames) {
                    if (item != null && gameCode.equals(item.gameCode)) {
                        switchGame = item;
                        break;
                    }
                }
            }
        }
        if (switchGame != null) { //正常切换游戏
            switchToGame(switchGame);
        } else { //构建跳转协议参数
            // A code not found in the strip is opened through a deep link to this app's package,
            // with gameCode always added and the other parameters only when set; for example,
            // forceLogin -1 adds nothing, while 1 adds isForceLogin=1.
            String deeplinkUrl = "game://" + GameZoneSdk.getApplication().getPackageName() + "/deeplink?";
            deeplinkUrl = UrlParamUtils.appendParam(deeplinkUrl, "gameCode", gameCode);
            if (!TextUtils.isEmpty(extraData)) {
                deeplinkUrl = UrlParamUtils.appendParam(deeplinkUrl, "extraData", extraData);
            }
            if (!TextUtils.isEmpty(uiData)) {
                deeplinkUrl = UrlParamUtils.appendParam(deeplinkUrl, "uiData", uiData);
            }
            if (forceLogin >= 0) {
                deeplinkUrl = UrlParamUtils.appendParam(deeplinkUrl, "isForceLogin", forceLogin + "");
            }
            // The activity finishes only when openDeepLink reports success; otherwise the current
            // game stays on screen.
            if (PackageUtils.openDeepLink(this, deeplinkUrl)) {
                finish();
            }
        }
    }

    /**
     * js接口显示标题, 不显示标题栏的情况下更新内嵌标题
     * @param title 标题
     */
    public void onReceiveTitle(String title) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        // Used only with the title bar layout. INVISIBLE rather than GONE keeps the title's space
        // in the bar.
        if (!isFullScreen && mTitle != null) {
            if (shouldShowTitle(title)) {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(title);
            } else {
                mTitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers a new bridge on every resume so that ad coin dialog events are forwarded to
        // the JS side.
        if (MobadsService.getNativeCoinDialogApi() != null) {
            MobadsService.getNativeCoinDialogApi().registerNativeCoinDialogListener(new NativeCoinDialogBridge());
        }
    }

    /**
     * Static, so it holds no reference to the activity; each callback is forwarded to the matching
     * GameJsBridge notification.
     */
    private static class NativeCoinDialogBridge implements NativeCoinDialogListener {

        @Override
        public void onBtnClick(int buttonId, int scene) {
            GameJsBridge.notifyCoinBtnClick(buttonId, scene);
        }

        @Override
        public void onDialogError() {
            GameJsBridge.notifyCoinDialogError();
        }
    }


    /**
     * 判断是否显示网页内嵌的标题
     * @param title 网页标题
     */
    protected boolean shouldShowTitle(String title) {
        return !(TextUtils.isEmpty(title) || title.startsWith("http")
                || title.startsWith("game") || title.startsWith("mobads")
                || title.startsWith("magic2345"));
    }

    protected void showFragment(String url, final String gameCode) {
        // Null url and game code are turned into empty strings so that the equals checks below
        // cannot throw.
        url = url == null ? "" : url;
        final String gameCodeInner = gameCode == null ? "" : gameCode;
        url = UrlParamUtils.appendParam(url, KEY_IS_SERIES_GAME,
                isSeriesGameAvailable() ? STRING_SERIES_GAME_FLAG : STRING_NO_SERIES_GAME_FLAG);
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        //判断要显示的fragment应该是什么
        String realFragmentTag;
        // Slot choice: the resident game always uses keep; in two-slot mode a game already
        // recorded for a slot goes back to it; otherwise a new game takes the slot that is not
        // showing.
        if (isGameResident(gameCodeInner)) {  //驻留状态游戏
            realFragmentTag = TAG_KEEP_FRAGMENT;
        } else {
            if (mPreGameResident) {
                if (preFragmentGameCode.equals(gameCodeInner)) {
                    realFragmentTag = TAG_PRE_FRAGMENT;
                } else if (commonFragmentGameCode.equals(gameCodeInner)) {
                    realFragmentTag = TAG_COMMON_FRAGMENT;
                } else {
                    // Example: the common slot is showing and "C" matches neither slot, so "C" is
                    // recorded for pre, the common code is cleared, and "C" goes to the pre slot,
                    // which leaves the visible common game untouched until the transaction hides
                    // it.
                    if (TAG_COMMON_FRAGMENT.equals(currentFragmentTag)) {
                        preFragmentGameCode = gameCodeInner;
                        commonFragmentGameCode = "";
                        realFragmentTag = TAG_PRE_FRAGMENT;
                    } else {
                        // When the keep slot is showing, a new game goes to common and neither
                        // slot's recorded code changes.
                        if (TAG_PRE_FRAGMENT.equals(currentFragmentTag)) {
                            commonFragmentGameCode = gameCodeInner;
                            preFragmentGameCode = "";
                        }
                        realFragmentTag = TAG_COMMON_FRAGMENT;
                    }
                }
            } else {
                realFragmentTag = TAG_COMMON_FRAGMENT;
            }
        }

        //判断是否要重新加载游戏
        boolean shouldReload = false;
        // In two-slot mode a reload happens only when both the pre and common fragments exist and
        // neither holds this game; if either is missing, shouldReload stays false. In single-slot
        // mode a reload happens whenever the common fragment holds a different game.
        if (!TAG_KEEP_FRAGMENT.equals(realFragmentTag)) {  //游戏有驻留时不尝试重载游戏
            if (mPreGameResident) {
                Fragment preFragment = fragmentManager.findFragmentByTag(TAG_PRE_FRAGMENT);
                Fragment commonFragment = fragmentManager.findFragmentByTag(TAG_COMMON_FRAGMENT);
                if (preFragment instanceof GameFragment && 
                        commonFragment instanceof GameFragment) {
                    shouldReload = !((GameFragment) preFragment).gameCode.equals(gameCodeInner)
                            && !((GameFragment) commonFragment).gameCode.equals(gameCodeInner);
                }
            } else {
                Fragment commonFragment = fragmentManager.findFragmentByTag(TAG_COMMON_FRAGMENT);
                if (commonFragment instanceof GameFragment) {
                    shouldReload = !((GameFragment) commonFragment).gameCode.equals(gameCodeInner);
                }
            }
        }

        // Recorded before the transaction, so the next call picks its free slot from this choice.
        currentFragmentTag = realFragmentTag;
        
        Fragment target = fragmentManager.findFragmentByTag(realFragmentTag);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        //隐藏当前显示的fragment
        if (mCurGameFragment != null && mCurGameFragment.isAdded() && !mCurGameFragment.isHidden()) {
            ft.hide(mCurGameFragment);
        }

        if (target == null) {
            //不存在fragment, 创建新的fragment
            mCurGameFragment = GameFragment.newInstance(url, gameCodeInner);
            ft.add(R.id.game_sdk_fragmentContainer, mCurGameFragment, realFragmentTag);
        } else {
            //已存在fragment, 尝试根据情况重载或直接显示
            if (TAG_KEEP_FRAGMENT.equals(realFragmentTag)) {   //驻留状态直接显示
                mCurGameFragment = (GameFragment)target;
                ft.show(target);
            } else {
                // A fragment that cannot be reused is replaced by a new one under the same tag,
                // which keeps the slot bookkeeping valid.
                if (shouldReload) {  //新显示的游戏无法复用时需尝试重载游戏
                    //remove原来的fragment, 使用新的fragment
                    mCurGameFragment = GameFragment.newInstance(url, gameCodeInner);
                    if (target.isAdded()) {
                        ft.remove(target);
                    }
                    ft.add(R.id.game_sdk_fragmentContainer, mCurGameFragment, realFragmentTag);
                } else {  //新显示游戏可复用已存在的fragment
                    // A reused fragment gets the new url and game code through loadGame before it
                    // is shown.
                    mCurGameFragment = (GameFragment)target;
                    if (mCurGameFragment != null) {
                        //显示url中的内容
                        mCurGameFragment.loadGame(url, gameCodeInner);
                    }
                    ft.show(target);
                }
            }
        }
        // commitAllowingStateLoss lets a switch go through even after the state has been saved; if
        // it throws, the error is printed and this transaction is dropped.
        try {
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showSeriesGameListError() {
        if (seriesErrorView != null) {
            seriesErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSeriesGameListWait() {
        if (seriesWaitView != null) {
            seriesWaitView.setVisibility(View.VISIBLE);
            if (seriesWaitIcon != null) {
                // A linear interpolator keeps the spinner turning at a constant speed;
                // hideSeriesGameListWait clears it.
                final Animation animation = AnimationUtils.loadAnimation(this, R.anim.game_sdk_anim_circle_rotate);
                animation.setInterpolator(new LinearInterpolator());
                seriesWaitIcon.startAnimation(animation);
            }
        }
    }

    protected void tryLoadSeriesGame() {
        if (isSeriesGameAvailable()) {
            if (gameListView != null) {
                if (seriesLayout != null) {
                    // The wait and error views get a width of min(screen − 64dp, 254dp); for
                    // example, a 360dp screen gives 296dp, so 254dp is used, while a 300dp screen
                    // gives 236dp.
                    int maxWidth = screenWidth - DensityUtils.dp(46) - DensityUtils.dp(18);
                    int fixedWidth = DensityUtils.dp(254);
                    if (fixedWidth < maxWidth) {
                        maxWidth = fixedWidth;
                    }
                    if (seriesWaitView != null) {
                        ViewGroup.LayoutParams loadWaitLayoutParams = seriesWaitView.getLayoutParams();
                        loadWaitLayoutParams.width = maxWidth;
                        seriesWaitView.setLayoutParams(loadWaitLayoutParams);
                    }
                    if (seriesErrorView != null) {
                        ViewGroup.LayoutParams errorLayoutParams = seriesErrorView.getLayoutParams();
                        errorLayoutParams.width = maxWidth;
                        seriesErrorView.setLayoutParams(errorLayoutParams);
                    }

                    // The strip stays INVISIBLE here; onJsShowSeries is what makes it visible.
                    seriesLayout.setVisibility(View.INVISIBLE);
                    gameListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    seriesGameAdapter = new SeriesGameListAdapter(this);
                    gameListView.setAdapter(seriesGameAdapter);
                    EventTracker.trackEvents(new String[]{"yxqhl#support"});
                    // The result comes back through the IBaseGameView callbacks:
                    // showSeriesGameListWait, showSeriesGameListError or updateUiForServer.
                    seriesGamePresenter.loadSeriesGameList(mFirstGameCode);
                    // The first game is marked as selected before the list arrives, so the adapter
                    // highlights it as soon as its item is bound.
                    mCurShowGameCode = mFirstGameCode;
                    seriesGameAdapter.setSelectedGameCode(mCurShowGameCode);
                    // The preload fragment is added only on this series path.
                    loadPreloadFragment();
                }
            }
        } else {
            if (seriesLayout != null) {
                seriesLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateUiForServer(List<SeriesInfo> seriesGameList) {
        if (gameListView != null && seriesGameList != null
                && seriesGameAdapter != null) {
            int listSize = seriesGameList.size();
            // The list width is taken from the adapter's computeItemWidth for the item count, so
            // the strip wraps its items rather than filling the parent.
            int listTotalWidth = seriesGameAdapter.computeItemWidth(listSize, gameListView);
            ViewGroup.LayoutParams listLayoutParams = gameListView.getLayoutParams();
            listLayoutParams.width = listTotalWidth;
            gameListView.setLayoutParams(listLayoutParams);
            // The resident game is the first item reporting judgeGameResident, and it is chosen
            // only while mResidentGameCode is empty, so later list refreshes never change it.
            if (TextUtils.isEmpty(mResidentGameCode) && listSize > 0) {
                for (SeriesInfo item : seriesGameList) {
                    if (item != null && item.judgeGameResident()) {
                        mResidentGameCode = item.gameCode;
                        break;
                    }
                }
            }
            gameListView.setVisibility(View.VISIBLE);
            seriesGameAdapter.setSeriesList(seriesGameList);
            seriesGameAdapter.notifyDataSetChanged();
        }
    }

    protected void updateUserCookie() {
        // Works only while the cookie is empty; once a login cookie is stored, later calls change
        // nothing, and cookieI is always derived from that same cookie.
        if (TextUtils.isEmpty(cookie)) {
            LoginCallback loginCallback = GameZoneSdk.getLoginCallback();
            if (loginCallback != null) {
                LoginInfo loginInfo = loginCallback.getLoginInfo();
                if (loginInfo != null) {
                    cookie = loginInfo.getCookie();
                    cookieI = MarkerDecoder.decode(cookie);
                }
            }
        }
    }
    
    protected abstract int getContentLayoutId();

    protected abstract void getOpenParmaFromIntent();

    /**
     * 处理恢复状态时activity参数数据恢复
     * @param savedInstanceState 系统传入储存状态
     */
    protected abstract void onRestoreState(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 判断当前是否系列游戏
     * @return 是否系列游戏
     */
    private boolean isSeriesGameAvailable() {
        // All three must hold: the series flag, a non-empty first game code, and a login callback
        // that reports the user as logged in; with no callback, the result is false.
        if (!mIsSeriesGame) {
            return false;
        }
        if (TextUtils.isEmpty(mFirstGameCode)) {
            return false;
        }
        LoginCallback loginCallback = GameZoneSdk.getLoginCallback();
        if (loginCallback != null) {
            return loginCallback.isLogin();
        }
        return false;
    }

    private void showExitConfirmDialog() {
        // Confirm finishes the activity; cancel only closes the dialog and leaves the game
        // running.
        TwoButtonDialog.create(this)
                .setTitle(DensityUtils.getString(R.string.game_sdk_exit_game_title))
                .setContent(DensityUtils.getString(R.string.game_sdk_exit_game_content))
                .setCancelText(DensityUtils.getString(R.string.game_sdk_cancel))
                .setConfirmText(DensityUtils.getString(R.string.game_sdk_confirm))
                .setClickListener(new TwoButtonDialog.ClickListener() {
                    @Override
                    public void onConfirm(TwoButtonDialog dialog) {
                        finish();
                    }

                    @Override
                    public void onCancel(TwoButtonDialog dialog) {

                    }
                }).show();
    }

    private void loadPreloadFragment() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // The findFragmentById check means the preload fragment is added at most once to its
        // container.
        if (mPreload && fragmentManager != null && 
                fragmentManager.findFragmentById(R.id.fl_webview_preload) == null) {
            GameFragment preloadFragment = GameFragment.newPreloadedInstance("https://www.h5games.example/stargame/preload.html");
            fragmentManager.beginTransaction()
                    .add(R.id.fl_webview_preload, preloadFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void bindBackButtons(final ViewGroup titleBarParent) {
        if (titleBarParent == null) {
            return;
        }
        ImageView backTop = findViewById(R.id.game_sdk_ivBack_right);
        ImageView backBottom = findViewById(R.id.game_sdk_ivBack_left);
        // In full screen mode the title bar is always hidden, and only the back button chosen by
        // mBackStyle stays visible.
        titleBarParent.setVisibility(View.GONE);
        if (backTop != null && backBottom != null) {
            if (mBackStyle == 1) {
                backBottom.setVisibility(View.VISIBLE);
                backTop.setVisibility(View.GONE);
                backBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBack();
                    }
                });
            } else if (mBackStyle == 2) {
                backTop.setVisibility(View.VISIBLE);
                backBottom.setVisibility(View.GONE);
                backTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBack();
                    }
                });
            } else {
                backBottom.setVisibility(View.GONE);
                backTop.setVisibility(View.GONE);
            }
        }
    }

    private void setupTitleBar(final ViewGroup titleBarParent) {
        if (titleBarParent == null) {
            return;
        }
        // The root view is passed to applyStatusBarCover only when mStatusBarCover is false.
        if (!mStatusBarCover) {
            StatusBarUtils.applyStatusBarCover(findViewById(R.id.game_sdk_root_activity));
        }
        if (!mHasTitleBar) {
            titleBarParent.setVisibility(View.GONE);
        } else {
            UIConfig config = GameSDKConfig.getUiConfig();
            titleBarParent.setVisibility(View.VISIBLE);
            mTitle = findViewById(R.id.game_sdk_title);
            ImageView back = findViewById(R.id.game_sdk_ivBack);
            if (config != null) {
                // A value of 0 means the config gives no color, so the layout's default background
                // and text color are kept.
                if (config.getBackgroundColor() != 0) {
                    titleBarParent.setBackgroundColor(config.getBackgroundColor());
                }
                if (mTitle != null && config.getTitleTextColor() != 0) {
                    mTitle.setTextColor(config.getTitleTextColor());
                }
                if (back != null && config.getBackDrawable() != null) {
                    back.setImageDrawable(config.getBackDrawable());
                }
            }
            if (back != null) {
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBack();
                    }
                });
            }
        }
    }

    private void handleBack() {
        // The fragment gets the first chance to handle back in its web history; only when there is
        // no fragment, or it reports false, does the activity confirm or finish.
        if ((mCurGameFragment == null || !mCurGameFragment.goBackInWeb(false))) {
            if (isSeriesGameAvailable()) {
                showExitConfirmDialog();
            } else {
                finish();
            }
        }
    }

    private void switchToGame(final SeriesInfo item) {
        if (seriesGameAdapter != null && item != null) {
            // Selection is updated and redrawn before the switch, and the item's link passes
            // through composeUrl so it carries the I, channelc and ukid parameters.
            mCurShowGameCode = item.gameCode;
            seriesGameAdapter.setSelectedGameCode(mCurShowGameCode);
            seriesGameAdapter.notifyDataSetChanged();
            showFragment(composeUrl(item.link), item.gameCode);
        }
    }

    private boolean confirmSwitchGame(final SeriesInfo item) {
        // Returns true only when a confirmation dialog was shown; in that case switchToGame runs
        // only if the user confirms.
        if (mSwitchConfirm) {
            TwoButtonDialog.create(this)
                    .setTitle(DensityUtils.getString(R.string.game_sdk_switch_game_title))
                    .setContent(DensityUtils.getString(R.string.game_sdk_switch_game_content))
                    .setCancelText(DensityUtils.getString(R.string.game_sdk_cancel))
                    .setConfirmText(DensityUtils.getString(R.string.game_sdk_confirm))
                    .setClickListener(new TwoButtonDialog.ClickListener() {
                        @Override
                        public void onConfirm(TwoButtonDialog dialog) {
                            switchToGame(item);
                        }

                        @Override
                        public void onCancel(TwoButtonDialog dialog) {

                        }
                    })
                    .show();
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Static entry point that keeps the SDK's shared state in static fields: the application, channel,
 * debug flag, login, share and wxAuthorizeProcessor callbacks, and the downloader. Hosts call init
 * or initWithStep first, because event tracking, step counting and the download manager are set up
 * there from the application and channel, and later calls read these fields. Game pages are opened
 * through openGameFragment or openGameActivity. Ad events reach the page's JavaScript through
 * GameJsBridge.callJs, either from the notify methods directly or from the reward-video listener
 * that registerRewardVideoListener installs.
 */
package com.galdetix.gamezonesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.just.agentweb.AgentWebConfig;
import com.galdetix.gamezonesdk.util.Checks;
import com.galdetix.gamezonesdk.util.EventTracker;
import com.galdetix.gamezonesdk.util.MarkerDecoder;
import com.galdetix.gamezonesdk.util.PreferenceUtils;
import com.galdetix.gamezonesdk.util.UrlParamUtils;
import com.galdetix.gamezonesdk.bean.LoginInfo;
import com.galdetix.gamezonesdk.bean.PublicUserInfo;
import com.galdetix.gamezonesdk.game.IWxAuthorizeProcessor;
import com.galdetix.gamezonesdk.game.LoginCallback;
import com.galdetix.gamezonesdk.game.download.Downloader;
import com.galdetix.gamezonesdk.game.download.GameDownloader;
import com.galdetix.gamezonesdk.game.js.GameJsBridge;
import com.galdetix.gamezonesdk.game.share.IShareProcessor;
import com.galdetix.gamezonesdk.game.ui.GameActivity;
import com.galdetix.gamezonesdk.game.ui.GameFragment;
import com.galdetix.gamezonesdk.game.webview.GameWebViewHolder;
import com.galdetix.gamezonesdk.step.StepInfoActivity;
import com.galdetix.gamezonesdk.step.StepManager;
import com.providers.downloads.DownloadManager;
import com.we.model.rewardvideo.IRewardVideoListener;
import com.we.model.rewardvideo.RewardVideoModel;

/**
 * GameZone SDK 公共入口
 */
public class GameZoneSdk {

    /**
     * SDK 版本号
     */
    public static final String SDK_VERSION = "2.2.8";

    public static final int VERSION_CODE = 3;

    /**
     * 是否debug模式
     */
    private static boolean DEBUG = false;
    /**
     * Set by initWithStep or setApplication and null until then. initDownloadManager,
     * initStepManager and the reward-video cancel event all read it.
     */
    private static Application application;
    private static LoginCallback loginCallback;
    /**
     * Created when the class loads, so getDownloader does not return null, and nothing in this
     * class replaces it.
     */
    private static Downloader downloader = new GameDownloader();
    //需要登录id的COOKIE标识
    protected static final String COOKIE_KEY = "I";

    /**
     * Public and assigned by initWithStep, which also passes it to EventTracker.init.
     */
    public static String channel;
    public static String extraParam;
    public static boolean h5Enabled = true;
    /**
     * 步数开关，initWithStep 的 enableStep
     */
    public static boolean stepSwitchOpen;

    public static IWxAuthorizeProcessor wxAuthorizeProcessor;
    public static IShareProcessor shareProcessor;

    public static Application getApplication() {
        return application;
    }

    /**
     * Builds a new two-element array on each call, so a caller that changes it cannot affect later
     * callers.
     */
    public static String[] getConfigUrls() {
        return new String[]{"https://www.game6677.com/h5/app-config.json",
                "https://www.game6677.com/gamecenter/app-config.json"};
    }

    public static String[] getWebPageNames() {
        return new String[]{"gameZoneFastH5"};
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public static IShareProcessor getShareProcessor() {
        return shareProcessor;
    }

    public static IWxAuthorizeProcessor getWxAuthorizeProcessor() {
        return wxAuthorizeProcessor;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * 初始化下载管理器
     */
    private static void initDownloadManager() {
        DownloadManager downloadManager = DownloadManager.getInstance(application);
        downloadManager.initDownloadStatus();
        // 设置下载管理器的log
        downloadManager.setDebug(DEBUG);
    }

    /**
     * 初始化步数管理器
     */
    public static void initStepManager() {
        StepManager.getInstance().init(application);
    }

    /**
     * 启动步数统计
     */
    public static void startStep() {
        StepManager.getInstance().start();
    }

    /**
     * 停止步数统计
     */
    public static void stopStep() {
        StepManager.getInstance().stop();
    }

    /**
     * 刷新WebView
     */
    public static void refreshWebView() {
        // The page is reloaded only when the holder currently has a WebView. Then, if a login
        // callback is set and reports logged-out, the stored visitor_id is cleared. With no
        // callback, nothing is cleared.
        WebView webView = GameWebViewHolder.getInstance().getWebView();
        if (webView != null) webView.reload();
        LoginCallback callback = getLoginCallback();
        if (callback != null) {
            //退出登录的需要清空
            if (!callback.isLogin()) {
                PreferenceUtils.clear("visitor_id");
            }
        }
    }

    /**
     * Each notify method logs the event under TAG_GAME and calls the page's JavaScript function of
     * the same name, so notifyAdClose calls onAdClose.
     */
    public static void notifyAdClose() {
        GameZoneLog.logDebugStep(GameZoneLog.TAG_GAME, "onAdClose");
        GameJsBridge.callJs("onAdClose");
    }

    public static void notifyAdClick() {
        GameZoneLog.logDebugStep(GameZoneLog.TAG_GAME, "onAdClick");
        GameJsBridge.callJs("onAdClick");
    }

    public static void notifyAdFail() {
        GameZoneLog.logDebugStep(GameZoneLog.TAG_GAME, "onAdFail");
        GameJsBridge.callJs("onAdFail");
    }

    public static void notifyAdSuccess() {
        GameZoneLog.logDebugStep(GameZoneLog.TAG_GAME, "onAdSuccess");
        GameJsBridge.callJs("onAdSuccess");
    }

    public static void notifyVideoAdStartPlay() {
        GameZoneLog.logDebugStep(GameZoneLog.TAG_GAME, "onVideoAdStartPlay");
        GameJsBridge.callJs("onVideoAdStartPlay");
    }

    public static void notifyVideoAdFinish() {
        GameZoneLog.logDebugStep(GameZoneLog.TAG_GAME, "onVideoAdFinish");
        GameJsBridge.callJs("onVideoAdFinish");
    }

    public static void registerRewardVideoListener() {
        RewardVideoModel.registerRewardVideoListener(new IRewardVideoListener() {
            // Per-listener flags: videoStarted records whether playback began for the current ad.
            // skipped marks that onSkipVideo has already reported the close, so the onAdClose that
            // follows is dropped.
            private boolean videoStarted, skipped;

            @Override
            public void onAdSuccess() {
                // A new ad clears both flags, so state left by a previous ad cannot suppress or
                // change how this ad's close is handled.
                skipped = false;
                videoStarted = false;
                notifyAdSuccess();
            }

            @Override
            public void onVideoAdStartPlay() {
                videoStarted = true;
                notifyVideoAdStartPlay();
            }

            @Override
            public void onVideoAdFinish() {
                notifyVideoAdFinish();
            }

            @Override
            public void onSkipVideo() {
                // A skip is reported to the page as a failure, and the close that follows is then
                // swallowed once.
                notifyAdFail();
                skipped = true;
            }

            @Override
            public void onAdFail() {
                // Clearing skipped here means the next onAdClose is reported rather than dropped.
                skipped = false;
                notifyAdFail();
            }

            @Override
            public void onAdClose() {
                if (skipped) {
                    // 跳过之后也会触发onSkipVideo和onAdClose，这里跳过onAdClose事件
                    skipped = false;
                    return;
                }
                // Closing before playback started, for example onAdSuccess followed by onAdClose
                // with no onVideoAdStartPlay, is tracked as reward_video_cancel before the close
                // is forwarded.
                if (!videoStarted) {
                    EventTracker.onEvent(application, "reward_video_cancel", null);
                }
                // Reset so that the next ad's close is judged only on its own playback.
                videoStarted = false;
                notifyAdClose();
            }

            @Override
            public void onAdClick() {
                notifyAdClick();
            }
        });
    }

    /**
     * 初始化
     */
    public static void initWithStep(boolean debug, String channel, Application application, boolean enableStep){
        // Both inputs are checked before any static field is assigned.
        Checks.checkNotNull("channel can not be null", channel);
        Checks.checkNotNull("application can not be null", application);

        // These assignments must come before the steps below: EventTracker reads channel, the step
        // and download managers are built from application, and the download manager's log flag
        // copies DEBUG.
        GameZoneSdk.application = application;
        GameZoneSdk.channel = channel;
        GameZoneSdk.DEBUG = debug;
        GameZoneSdk.stepSwitchOpen = enableStep;

        // 统计初始化
        EventTracker.init(GameZoneSdk.channel);

        // With enableStep false, the step manager is neither initialised nor started, and
        // stepSwitchOpen stays false. When it is true, init runs before start.
        if (enableStep) {
            // 初始化步数
            initStepManager();
            //启动步数
            startStep();
        }

        // 初始化下载器
        initDownloadManager();

        // AgentWeb debugging is only switched on here, never off.
        if (debug) {
            AgentWebConfig.debug();
        }
    }

    public static void setH5Enabled(boolean h5Enabled) {
        GameZoneSdk.h5Enabled = h5Enabled;
    }

    /**
     * 设置额外参数
     */
    public static void setExtraParam(String extraParam) {
        GameZoneSdk.extraParam = extraParam;
    }

    /**
     * 初始化，需要传入application
     */
    public static void init(boolean debug, String channel, Application application) {
        // Same as initWithStep with step counting enabled.
        initWithStep(debug, channel, application, true);
    }

    /**
     * 设置是否debug模式
     */
    public static void setDebug(boolean isDebug) {
        // Only changes the flag read by isDebug and GameZoneLog. The download manager keeps the
        // value it was given in initWithStep.
        DEBUG = isDebug;
    }

    /**
     * 打开游戏中心Fragment
     */
    public static GameFragment openGameFragment(String url){
        // When a login callback with login info exists, the cookie passed through
        // MarkerDecoder.decode is appended as URL parameter I. Otherwise the URL is used
        // unchanged.
        Checks.checkNotNull("url can not be null", url);

        LoginCallback callback = getLoginCallback();
        if (callback != null) {
            LoginInfo loginInfo = callback.getLoginInfo();
            if (loginInfo != null) {
                url = UrlParamUtils.appendParam(url, COOKIE_KEY, MarkerDecoder.decode(loginInfo.getCookie()));
            }
        }
        return GameFragment.newInstanceForUrl(url);
    }

    /**
     * 打开游戏中心Activity
     */
    public static void openGameActivity(Context context, String url, boolean canRefresh){
        Checks.checkNotNull("url can not be null", url);
        Checks.checkNotNull("context can not be null", context);
        // canRefresh is inverted when it is passed to GameActivity.show.
        GameActivity.show(url, !canRefresh, 0, context, "");
    }

    /**
     * 设置登录回调接口
     */
    public static void setLoginCallback(LoginCallback call) {
        // Unlike the share and wxAuthorizeProcessor setters, this setter runs a null check on its
        // argument.
        Checks.checkNotNull("call back can not be null!", call);
        loginCallback = call;
    }

    /**
     * 设置分享回调接口
     */
    public static void setShareProcessor(IShareProcessor shareProcessor) {
        GameZoneSdk.shareProcessor = shareProcessor;
    }

    /**
     * 打开步数页面
     * @param context context
     */
    public static void openStepInfo(Context context) {
        // A null context does nothing. Any exception from building or starting the intent is
        // caught and printed, so the caller never sees a failure.
        if (context != null) {
            try {
                Intent mIntent = new Intent(context, StepInfoActivity.class);
                // Starting an activity from a non-Activity context, such as the application,
                // requires FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    //不是activity时
                    mIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK); //非Activity 载体跳转时需要添加Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取用户PASSID
     *
     */
    public static String getUserPassId() {
        // Returns the empty string when there is no login callback or no public user info.
        // Otherwise it returns whatever getPassId gives.
        String passId = "";
        LoginCallback loginCallback = getLoginCallback();
        if (loginCallback == null) {
            return passId;
        }
        PublicUserInfo info = loginCallback.getPublicUserInfo();
        if (info == null) {
            return passId;
        }
        passId = info.getPassId();
        return passId;
    }

    /**
     * 用于设置微信授权信息
     *
     */
    public static void setWxAuthorizeProcessor(IWxAuthorizeProcessor wxAuthorizeProcessor) {
        GameZoneSdk.wxAuthorizeProcessor = wxAuthorizeProcessor;
    }

    /**
     * 设置Application
     */
    public static void setApplication(Application application) {
        // Replaces the application used by later calls without rerunning any initialisation.
        GameZoneSdk.application = application;
    }
}

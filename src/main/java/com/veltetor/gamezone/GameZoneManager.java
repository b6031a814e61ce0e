/*
 * Wraps GameZoneSdk behind a lazily created singleton. init starts the SDK with a host id resource
 * and registers callbacks the SDK pulls device, version and account data from. It also subscribes
 * to the event bus so that a login event refreshes the SDK web view; release unsubscribes. The
 * open methods and getGameFragment pass URLs straight to the SDK, using the Application as the
 * context.
 */
package com.veltetor.gamezone;

import android.app.Application;
import android.content.Context;

import com.veltetor.R;
import com.veltetor.account.manager.AccountManager;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.planetsdk.PlanetSDKHelper;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.usercenter.UserLoginListener;
import com.veltetor.utils.BrowserUtils;
import com.veltetor.utils.GameTopRequest;
import com.veltetor.utils.eventmodel.LoginEvent;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.bean.AppVersionInfo;
import com.galdetix.gamezonesdk.bean.DeviceInfo;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.bean.LoginInfo;
import com.galdetix.gamezonesdk.bean.PublicUserInfo;
import com.galdetix.gamezonesdk.game.DeviceInfoCallback;
import com.galdetix.gamezonesdk.game.LoginCallback;
import com.galdetix.gamezonesdk.game.ui.GameFragment;
import com.squareup.otto.Subscribe;
import com.usercenter2345.library1.model.User;

public class GameZoneManager {
    private static GameZoneManager instance;
    private GameZoneManager() {

    }

    /**
     * Built anew on each SDK request, so a changed uid or channel shows up on the next call.
     */
    private DeviceInfo buildDeviceInfo() {
        return new DeviceInfo.Builder().setUUID(StatisticsReporter.getDeviceUuid(CompatBrowser.getApplication()))//获取设备唯一标识符
                .setUID(BrowserUtils.getUid())//用户唯一标识符
                .setChannel(BrowserUtils.getChannel())//渠道号
                .build();
    }

    /**
     * Called once, in init, unlike device info, which is rebuilt on every request.
     */
    private AppVersionInfo buildAppVersionInfo() {
        AppVersionInfo info=new AppVersionInfo();
        info.setVersionCode(BrowserUtils.getVersionCode());//宿主版本号
        info.setVersionName(BrowserUtils.getVersionName());
        info.setPatchVersionName(BrowserUtils.getPatchVersionName());
        info.setPatchVersionCode(BrowserUtils.getPatchVersionCode());
        return info;
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static GameZoneManager getInstance(){
        if (instance==null){
            synchronized (PlanetSDKHelper.class){
                if (instance==null){
                    instance =new GameZoneManager();
                }
            }
        }
        return instance;
    }

    /**
     * 进入游戏版块
     */
    public void openGameZone(){
        // The channel is appended as a query parameter, and the last argument is always true here;
        // it is the same flag openGameUrl exposes as resetUrl.
        String url= GameTopRequest.GAME_ZONE_URL +"?channel="+ AppInfoUtils.getChannel(CompatBrowser.getApplication());
        GameZoneSdk.openGameActivity(CompatBrowser.getApplication(),url,true);
    }

    /**
     * Delivered only between init, which registers this object on the bus, and release; any
     * non-null event refreshes the SDK web view.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event){
        if (event!=null){
            GameZoneSdk.refreshWebView();
        }
    }

    /**
     * 初始化
     */
    public void init(Application application){
        GameZoneSdk.init(false,
                ResourceUtils.getString(application, R.string.gamezone_hostid),
                application);

        GameSDKConfig.setDeviceCallback(new DeviceInfoCallback() {
            @Override
            public DeviceInfo getDeviceInfo() {
                return buildDeviceInfo();
            }
        });
        GameSDKConfig.setAppVersionInfo(buildAppVersionInfo());
        // Each callback reads AccountManager when the SDK calls it, so the SDK sees the current
        // login state and cookie rather than values captured at init.
        GameZoneSdk.setLoginCallback(new LoginCallback() {
            @Override
            public LoginInfo getLoginInfo() {
                LoginInfo info=new LoginInfo();
                info.setCookie(AccountManager.getInstance().getCookie());//用户cookie
                return info;
            }

            @Override
            public PublicUserInfo getPublicUserInfo() {
                PublicUserInfo userInfo=new PublicUserInfo();
                userInfo.setNick(AccountManager.getInstance().getNickname());//用户昵称
                userInfo.setPassId(AccountManager.getInstance().getPassId());//passid
                userInfo.setProfilePhoto(AccountManager.getInstance().getAvatarUrl());//用户头像
                return userInfo;
            }

            @Override
            public void gotoLogin(Context context) {
                //进入登录页
                UserCenterManager.getInstance().startLogin(true, new UserLoginListener("ld_login_fromNewsSdk"){
                    @Override
                    protected void onLoginSuccess(String mobile, User user, int type) {
                        super.onLoginSuccess(mobile, user, type);
                        StatisticsReporter.report(PropEvent.ofEventId("loginsuc")
                                .type("login").pageName("gamesdk"));
                    }
                });

                // Reported as soon as login starts, before it finishes; the loginsuc event above
                // fires only from the listener on success.
                StatisticsReporter.report(PropEvent.ofEventId("click")
                        .type("login")
                        .pageName("gamesdk"));
            }

            @Override
            public boolean isLogin() {
                return AccountManager.getInstance().isLoggedIn();
            }
        });

        // This registration is what lets onLoginEvent receive events, and release removes it.
        BusProvider.getInstance().register(this);
    }


    /**
     * 释放
     */
    public void release(){
        GameZoneSdk.registerRewardVideoListener();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * 获取游戏Fragment
     */
    public GameFragment getGameFragment(String url){
        return GameZoneSdk.openGameFragment(url);
    }


    /**
     * resetUrl is passed to the SDK unchanged.
     */
    public void openGameUrl(String url, boolean resetUrl) {
       GameZoneSdk.openGameActivity(CompatBrowser.getApplication(),url,resetUrl);
    }
}

/*
 * Exposes methods to JavaScript running in a WebView, so that an H5 search-task page can encrypt
 * and decrypt strings, report statistics events, pass a URL and keyword on for a reward, and read
 * app and device parameters as JSON. The object keeps no state, so each call stands alone. The
 * reward call walks from the ServiceLocator's web view controller to the current tab and then to
 * its reward presenter, and it returns silently at the first null.
 */
package com.veltetor;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.veltetor.a.SecBrowser;
import com.veltetor.account.manager.AccountManager;
import com.veltetor.base.model.INoProGuard;
import com.veltetor.base.statistics.StatisticsAgent;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.jsbridge.bean.GetCommonParamBean;
import com.veltetor.services.ServiceLocator;
import com.veltetor.starunion.reward.StarSearchH5RewardPresenter;
import com.veltetor.utils.AppInfoUtil;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;

public class BrowserActivityBridege implements INoProGuard{
    public static final String PASS_ID = "passid";
    public static final String BROWSER_ACTIVITY_BRIDEGE = "browserActivityBridege";

    @JavascriptInterface
    public String getH5SearchTaskdecryptString(String text) {
        return SecBrowser.decryptAES(CompatBrowser.getApplication(), text);
    }

    @JavascriptInterface
    public String getH5SearchTaskEncryptString(String text) {
        return SecBrowser.encryptAES(CompatBrowser.getApplication(), text);
    }

    @JavascriptInterface
    public void getH5SearchTaskStatistics(String eventId) {
        // Wraps the single event id in a one-element array, because trackEvents takes a batch of
        // ids.
        StatisticsAgent.trackEvents(new String[]{eventId});
    }

    @JavascriptInterface
    public void getH5SearchTaskUrlAndKeyWorld(String url, String keyword) {
        IWebViewController iWebViewController = ServiceLocator.getInstance().getService("BrowserActivity_webview_controller", IWebViewController.class);
        if (iWebViewController == null) {
            return;
        }
        ITab currentTab = iWebViewController.getCurrentTab();
        if (currentTab == null) {
            return;
        }
        StarSearchH5RewardPresenter currentStarSearchH5RewardPresenter = currentTab.getCurrentStarSearchH5RewardPresenter();
        if (currentStarSearchH5RewardPresenter == null) {
            return;
        }
        // The URL and keyword are stored on the presenter first, and then a reward is requested
        // with the fixed arguments 22 and 13.
        currentStarSearchH5RewardPresenter.setUrlAndKeyword(url, keyword);
        currentStarSearchH5RewardPresenter.requestReward(22, 13);
    }

    @JavascriptInterface
    public String getH5SearchTaskCommonParams() {
        GetCommonParamBean getCommonParamBean = new GetCommonParamBean();
        // An exception from any getter is caught and printed, so fields set before the failure
        // keep their values, later ones stay null, and serialization still runs.
        try {
            getCommonParamBean.data = new GetCommonParamBean.DataBean();
            getCommonParamBean.data.commonAppName = AppInfoUtil.getAppName();
            getCommonParamBean.data.commonPlatform = AppInfoUtil.getPlatform();
            getCommonParamBean.data.commonChannel = AppInfoUtil.getChannel();
            getCommonParamBean.data.commonAppVersion = AppInfoUtil.getVersionName();
            // The version code and OS version are turned into strings by concatenating them with
            // an empty string.
            getCommonParamBean.data.commonAppVersionCode = AppInfoUtil.getVersionCode() + "";
            getCommonParamBean.data.commonPackagename = AppInfoUtil.getPackageName();
            getCommonParamBean.data.commonImei = AppInfoUtil.getImei();
            getCommonParamBean.data.commonUid = AppInfoUtil.getUid();
            getCommonParamBean.data.commonRegId = AppInfoUtil.getRegId();
            getCommonParamBean.data.commonOSVersion = AppInfoUtil.getOsVersion() + "";
            getCommonParamBean.data.commonHotAppVersion = "";
            getCommonParamBean.data.commonHotAppVersionCode = "";
            getCommonParamBean.data.passid = AccountManager.getInstance().getPassId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the inner data object is serialized, not the wrapper bean, and by default fastjson
        // leaves out null fields.
        return JSON.toJSONString(getCommonParamBean.data);
    }
}

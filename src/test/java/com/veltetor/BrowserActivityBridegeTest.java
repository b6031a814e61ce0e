package com.veltetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.usercenter2345.library1.UserCenter;
import com.usercenter2345.library1.model.User;
import com.veltetor.services.ServiceLocator;
import com.veltetor.starunion.reward.StarSearchH5RewardPresenter;
import com.veltetor.webframe.base.ITab;
import com.veltetor.webframe.base.IWebViewController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityBridegeTest {
    /**
     * The bridge is built directly; its calls do not need an activity.
     */
    private final BrowserActivityBridege bridge = new BrowserActivityBridege();

    @After
    public void tearDown() {
        UserCenter.getInstance().logout();
        ServiceLocator.getInstance().unregisterService("BrowserActivity_webview_controller");
    }

    @Test
    public void browserPageCarriesTheBridge() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        activity.showBrowserUrlPage(activity, false, "about:blank", "", 0);
        // The page's WebView is the first child of the browser fragment container.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.browser_web_frag_container)).getChildAt(0);
        // Pages reach the bridge through the JavaScript name "browserActivityBridege".
        assertTrue(shadowOf(page).getJavascriptInterface("browserActivityBridege") instanceof BrowserActivityBridege);
    }

    @Test
    public void h5SearchTaskCalls() {
        String secret = bridge.getH5SearchTaskEncryptString("q=cat");
        assertNotEquals("q=cat", secret);
        // Decrypting what the encrypt call produced must give back the original query.
        assertEquals("q=cat", bridge.getH5SearchTaskdecryptString(secret));

        UserCenter.getInstance().login(new User("p42", "nick", "", "c=1"));
        JSONObject params = JSON.parseObject(bridge.getH5SearchTaskCommonParams());
        assertEquals("com.veltetor", params.getString("commonPackagename"));
        // passid comes from the logged-in user, which is why the test logs in just before this
        // call.
        assertEquals("p42", params.getString("passid"));

        String[] seen = new String[3];
        StarSearchH5RewardPresenter presenter = new StarSearchH5RewardPresenter() {
            @Override
            public void setUrlAndKeyword(String url, String keyword) {
                seen[0] = url;
                seen[1] = keyword;
            }

            @Override
            public void requestReward(int taskType, int source) {
                seen[2] = taskType + "/" + source;
            }
        };
        // The controller is written as a lambda returning a tab; the tab hands out a presenter
        // that records its calls into seen.
        ServiceLocator.getInstance().registerService("BrowserActivity_webview_controller", (IWebViewController) () -> new ITab() {
            @Override
            public void resetTab() {
            }

            @Override
            public StarSearchH5RewardPresenter getCurrentStarSearchH5RewardPresenter() {
                return presenter;
            }
        });
        bridge.getH5SearchTaskUrlAndKeyWorld("https://s.example/?q=cat", "cat");
        // The bridge passes the URL and keyword on as given, then requests a reward with task type
        // 22 and source 13.
        assertArrayEquals(new String[]{"https://s.example/?q=cat", "cat", "22/13"}, seen);

        bridge.getH5SearchTaskStatistics("h5_search_click");
        // The statistic is checked through the log written under the "StatisticsAgent" tag.
        assertTrue(ShadowLog.getLogsForTag("StatisticsAgent").stream().anyMatch(l -> l.msg.contains("h5_search_click")));
    }
}

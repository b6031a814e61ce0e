/*
 * Checks the SDK's static entry points against a hand-made login callback whose answers come from
 * two mutable fields. It covers the pass-id lookup, refreshing the held web view with visitor-id
 * clearing, the extra parameter appended to the user agent, and the rejection of null arguments.
 * The SDK keeps its state in statics, so each test sets what it needs and undoes its global
 * changes.
 */
package com.galdetix.gamezonesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import com.galdetix.gamezonesdk.bean.LoginInfo;
import com.galdetix.gamezonesdk.bean.PublicUserInfo;
import com.galdetix.gamezonesdk.game.LoginCallback;
import com.galdetix.gamezonesdk.game.view.GameWebView;
import com.galdetix.gamezonesdk.game.webview.GameWebSettings;
import com.galdetix.gamezonesdk.game.webview.GameWebViewHolder;
import com.galdetix.gamezonesdk.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameZoneSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private boolean loggedIn;
    private PublicUserInfo user;

    /**
     * isLogin and getPublicUserInfo read the fields at call time, so changing the fields during a
     * test changes what the SDK sees.
     */
    private final LoginCallback login = new LoginCallback() {
        @Override
        public LoginInfo getLoginInfo() {
            return null;
        }

        @Override
        public PublicUserInfo getPublicUserInfo() {
            return user;
        }

        @Override
        public void gotoLogin(Context context) {
        }

        @Override
        public boolean isLogin() {
            return loggedIn;
        }
    };

    @Test
    public void userPassIdComesFromTheLoginCallback() {
        GameZoneSdk.setLoginCallback(login);
        // With no user info yet, the SDK gives an empty string rather than null.
        assertEquals("", GameZoneSdk.getUserPassId());
        user = new PublicUserInfo();
        user.setPassId("p42");
        assertEquals("p42", GameZoneSdk.getUserPassId());
    }

    @Test
    public void refreshReloadsThePageAndClearsTheVisitorIdWhenLoggedOut() {
        GameZoneSdk.setApplication(app);
        GameZoneSdk.setLoginCallback(login);
        GameWebView page = new GameWebView(app);
        // The SDK refreshes the page that this singleton holds, so the page must be set before
        // refreshWebView is called.
        GameWebViewHolder.getInstance().setWebView(page);
        PreferenceUtils.put("visitor_id", "v1");
        loggedIn = true;
        GameZoneSdk.refreshWebView();
        // While logged in, the stored visitor id survives the refresh.
        assertEquals("v1", PreferenceUtils.getString("visitor_id", ""));
        loggedIn = false;
        GameZoneSdk.refreshWebView();
        // After logging out, the visitor id is cleared to empty; both refreshes reloaded the page,
        // which is why the count below is 2.
        assertEquals("", PreferenceUtils.getString("visitor_id", ""));
        assertEquals(2, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void extraParamEndsThePagesUserAgent() {
        GameZoneSdk.setExtraParam(" gz/1");
        WebView page = new WebView(app);
        new GameWebSettings().toSetting(page);
        assertTrue(page.getSettings().getUserAgentString().endsWith(" gz/1"));
        // Resets the static so that later tests' user agents are not affected.
        GameZoneSdk.setExtraParam(null);
    }

    @Test
    public void missingArgumentsAreRejected() {
        assertEquals("channel can not be null",
                assertThrows(NullPointerException.class, () -> GameZoneSdk.init(false, null, app)).getMessage());
        assertEquals("application can not be null",
                assertThrows(NullPointerException.class, () -> GameZoneSdk.init(false, "ch", null)).getMessage());
        assertThrows(NullPointerException.class, () -> GameZoneSdk.openGameFragment(null));
        assertThrows(NullPointerException.class, () -> GameZoneSdk.setLoginCallback(null));
    }
}

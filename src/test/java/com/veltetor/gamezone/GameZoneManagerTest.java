/*
 * Checks the game zone that Browser.onCreate sets up through GameZoneManager.init. The tests cover
 * the channel, application, device and version details given to the SDK; the intent that opens the
 * zone; how a game fragment's URL carries the login cookie; and that a LoginEvent on the bus
 * reloads the game's WebView. Any login is undone after each test.
 */
package com.veltetor.gamezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.game.ui.GameActivity;
import com.galdetix.gamezonesdk.game.ui.GameFragment;
import com.usercenter2345.library1.UserCenter;
import com.usercenter2345.library1.model.User;
import com.veltetor.Browser;
import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.utils.GameTopRequest;
import com.veltetor.utils.eventmodel.LoginEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The game zone as the app's start wires it: Browser.onCreate runs GameZoneManager.init. */
@RunWith(RobolectricTestRunner.class)
public class GameZoneManagerTest {

    @After
    public void logOut() {
        UserCenter.getInstance().logout();
    }

    @Test
    public void appStartInitialisesTheGameSdk() {
        // Robolectric creates the manifest's application, Browser, before each test, so its init
        // has already run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Browser);
        assertEquals("kjBrowser", GameZoneSdk.channel);
        assertEquals(RuntimeEnvironment.getApplication(), GameZoneSdk.getApplication());
        // The SDK's channel field and the device channel are separate values: "kjBrowser" and
        // "kj_official".
        assertEquals("kj_official", GameSDKConfig.getDeviceCallback().getDeviceInfo().getChannel());
        assertEquals(130100, GameSDKConfig.getAppVersionInfo().getVersionCode());
        assertFalse(GameZoneSdk.getLoginCallback().isLogin());
        assertTrue(GameZoneSdk.stepSwitchOpen);
        // The try block closes the controller when it ends, so the activity does not outlive the
        // check.
        try (ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup()) {
            assertTrue(controller.get().findViewById(R.id.frame_tab_container).isShown());
        }
    }

    @Test
    public void openGameZoneShowsTheZonePageWithTheChannel() {
        GameZoneManager.getInstance().openGameZone();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        // The zone URL is passed in the intent extras with the device channel added as a query
        // parameter.
        assertTrue(started.getExtras().toString().contains(GameTopRequest.GAME_ZONE_URL + "?channel=kj_official"));
    }

    @Test
    public void gameFragmentCarriesTheLoginCookieOnlyWhenLoggedIn() {
        String url = "https://game.example/play";
        // With no user logged in, the fragment's URL is passed through unchanged.
        assertEquals(url, urlOf(GameZoneManager.getInstance().getGameFragment(url)));
        UserCenter.getInstance().login(new User("p1", "nick", "", "I=abc"));
        // The user's cookie is "I=abc", so the URL gets "I=" followed by "abc" in Base64 with no
        // line wrapping.
        String expected = Base64.encodeToString("abc".getBytes(), Base64.NO_WRAP);
        assertTrue(urlOf(GameZoneManager.getInstance().getGameFragment(url)).contains("I=" + expected));
    }

    @Test
    public void loginEventReloadsTheGameWebView() {
        try (ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup()) {
            GameFragment fragment = GameZoneManager.getInstance().getGameFragment("https://game.example/play");
            controller.get().getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_tab_container, fragment).commitNow();
            // Running the looper completes the fragment's view setup, so its WebView exists before
            // the reload count is read.
            shadowOf(Looper.getMainLooper()).idle();
            int before = shadowOf(fragment.getWebview()).getReloadInvocations();
            BusProvider.getInstance().post(new LoginEvent());
            // Posting the LoginEvent triggers exactly one reload, counted from the moment before
            // the post.
            assertEquals(before + 1, shadowOf(fragment.getWebview()).getReloadInvocations());
        }
    }

    private static String urlOf(GameFragment fragment) {
        // Game fragments carry their URL in the "key_url" argument.
        return fragment.getArguments().getString("key_url");
    }
}

package com.galdetix.gamezonesdk.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galdetix.gamezonesdk.Await;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkGameActivityTest {
    private StubServer server;
    /**
     * Shared by the tests of one instance; the forced-login test clears cookie to log out and sets
     * it again to log back in.
     */
    private final TestLogin login = new TestLogin("I=u42");

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        GameZoneSdk.setLoginCallback(login);
    }

    @After
    public void tearDown() {
        // Stopped after every test, so each test talks to its own server.
        server.stop();
    }

    private static ActivityController<DeepLinkGameActivity> open(String query) {
        // The query carries the deep-link parameters gameCode, isForceLogin, extend and gameUrl.
        // setup() takes the activity through create, start and resume.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("game://com.veltetor/deeplink?" + query));
        return Robolectric.buildActivity(DeepLinkGameActivity.class, intent).setup();
    }

    private static Uri gameUrl(DeepLinkGameActivity activity) throws InterruptedException {
        // The fragment only appears after the server has answered, so reading it at once would see
        // null.
        Await.until(() -> activity.mCurGameFragment != null);
        return Uri.parse(shadowOf(activity.mCurGameFragment.getWebview()).getLastLoadedUrl());
    }

    @Test
    public void deepLinkLoadsTheServersGameUrlAfterTheLoadingView() throws Exception {
        DeepLinkGameActivity activity = open("gameCode=star01&isForceLogin=0&extend=e1").get();
        Uri url = gameUrl(activity);
        // Cutting everything from the first question mark compares scheme, host and path with the
        // server's page for star01.
        assertEquals(server.url() + "/h5/games/star01/index.html", url.toString().replaceAll("\\?.*", ""));
        // The cookie I=u42 reaches the page as I=dTQy, and extend is passed through unchanged.
        assertEquals("dTQy", url.getQueryParameter("I"));
        assertEquals("e1", url.getQueryParameter("extend"));
        assertEquals("1", url.getQueryParameter("isSeriesGame"));
        assertEquals(View.GONE, activity.findViewById(R.id.game_sdk_loading_layout).getVisibility());
    }

    @Test
    public void failedRequestFallsBackToGameUrlElseShowsTheError() throws Exception {
        // The unknown code makes the lookup fail, so the URL-encoded gameUrl parameter is loaded
        // instead.
        Uri url = gameUrl(open("gameCode=nope&isForceLogin=0&gameUrl=https%3A%2F%2Fh5.example%2Fplay").get());
        assertEquals("https://h5.example/play", url.toString().replaceAll("\\?.*", ""));

        DeepLinkGameActivity activity = open("gameCode=nope&isForceLogin=0").get();
        View error = activity.findViewById(R.id.game_sdk_error_layout);
        // With no fallback URL, the error layout is shown and no fragment is ever created.
        Await.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNull(activity.mCurGameFragment);
    }

    @Test
    public void forcedLoginOpensTheHostLoginAndLoadsOnReturn() throws Exception {
        login.cookie = null;
        ActivityController<DeepLinkGameActivity> controller = open("gameCode=puzzle01");
        // Logged out, and with isForceLogin absent, the activity asks the host to log in exactly
        // once and holds back the fragment.
        assertEquals(1, login.loginRequests);
        assertNull(controller.get().mCurGameFragment);
        login.cookie = "I=u42";
        // Setting the cookie and then pausing and resuming is what makes the activity try again
        // and load the game.
        controller.pause().resume();
        assertEquals(server.url() + "/h5/games/puzzle01/index.html", gameUrl(controller.get()).toString().replaceAll("\\?.*", ""));
    }
}

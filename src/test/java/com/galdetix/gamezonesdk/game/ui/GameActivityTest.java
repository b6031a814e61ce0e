/*
 * Exercises GameActivity and GameFragment as the SDK opens them: URL handling, the title bar, back
 * navigation, the login cookie, the series-game panel, pull-to-refresh and the error view. The
 * static helpers are public and are also used by other test classes. started builds the activity
 * the SDK last asked the application to start. webView finds the fragment's GameWebView in the
 * fragment container. send feeds a bridge message to that web view as if the page had posted it.
 * Tests that need series data start a StubServer and stop it in finally.
 */
package com.galdetix.gamezonesdk.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galdetix.gamezonesdk.Await;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.game.view.GameView;
import com.galdetix.gamezonesdk.game.view.GameWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity the SDK asked for and returns it set up. */
    public static FragmentActivity started(Class<? extends FragmentActivity> type) {
        // Takes the next recorded start request, so each call uses up one; if nothing was started
        // the intent is null and the next line fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checks that the SDK started the expected class, then builds that class with the very
        // same intent and its extras.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static GameWebView webView(FragmentActivity activity) {
        return ((GameFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.game_sdk_fragmentContainer)).getWebview();
    }

    public static String send(GameWebView webView, String method, String params) {
        // The one-element array lets the lambda store the reply. It is read as soon as
        // handleMessageFromPage returns, so it is non-null only when the handler answers
        // synchronously.
        String[] answer = new String[1];
        // params is spliced in raw and must already be valid JSON, for example {"isShow":1} or "".
        webView.handleMessageFromPage("{\"method\":\"" + method + "\",\"params\":" + params + "}", a -> answer[0] = a);
        return answer[0];
    }

    @Test
    public void openGameActivityLoadsTheUrlAndBackWalksHistoryThenFinishes() {
        GameZoneSdk.openGameActivity(app, "https://h5.example/game", true);
        FragmentActivity activity = started(GameActivity.class);
        GameWebView webView = webView(activity);
        // isSeriesGame=0 is appended to the URL given to openGameActivity.
        assertEquals("https://h5.example/game?isSeriesGame=0", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_sdk_titleBar).getVisibility());
        // Calling the chrome client directly stands for the page reporting its title, which the
        // activity copies into the title bar.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Star Trip");
        assertEquals("Star Trip", ((TextView) activity.findViewById(R.id.game_sdk_title)).getText().toString());

        // Two history entries let the web view go back, so the back press walks history instead of
        // finishing the activity.
        shadowOf(webView).pushEntryToHistory("https://h5.example/game");
        shadowOf(webView).pushEntryToHistory("https://h5.example/game/level2");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The title bar's back icon finishes the activity even though history is left.
        activity.findViewById(R.id.game_sdk_ivBack).performClick();
        assertTrue(activity.isFinishing());

        // Passing false instead of true keeps the title bar hidden.
        GameZoneSdk.openGameActivity(app, "https://h5.example/game", false);
        activity = started(GameActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.game_sdk_titleBar).getVisibility());
    }

    @Test
    public void openGameFragmentAddsTheLoginCookieAsI() {
        GameZoneSdk.setLoginCallback(new TestLogin("I=u42"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameFragment fragment = GameZoneSdk.openGameFragment("https://h5.example/zone");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("https://h5.example/zone?I=dTQy", shadowOf(fragment.getWebview()).getLastLoadedUrl());
    }

    @Test
    public void seriesPanelShowsTheListLocksSwitchesAndRetries() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            GameZoneSdk.setLoginCallback(new TestLogin("I=u42"));
            // The extras JSON marks a series game. isSwitchConfirm=1 makes switching to another
            // game ask for confirmation first.
            GameActivity.show("https://h5.example/farm", true, 1, app,
                    "{\"isSeriesGame\":1,\"gameCode\":\"2345zy_farm\",\"isSwitchConfirm\":1}");
            FragmentActivity activity = started(GameActivity.class);
            RecyclerView list = activity.findViewById(R.id.rv_game_list);
            // The series list is fetched from the server in the background, and the panel stays
            // invisible until the page asks to show it.
            Await.until(() -> list.getAdapter().getItemCount() > 0);
            View panel = activity.findViewById(R.id.fl_series_layout);
            assertEquals(View.INVISIBLE, panel.getVisibility());
            // The page's jsCallJavaShowSeriesGame is answered at once with code 200 and reveals
            // the panel.
            assertEquals("{\"code\":200}", send(webView(activity), "jsCallJavaShowSeriesGame", "{\"isShow\":1}"));
            assertEquals(View.VISIBLE, panel.getVisibility());
            // Idling the main looper lets the RecyclerView lay out its children before they are
            // inspected.
            shadowOf(Looper.getMainLooper()).idle();

            // With the server's data there are four items. The first is the current game and shows
            // its select drawable, the second shows its normal icon, and the fourth is locked.
            assertEquals(4, list.getChildCount());
            View selected = list.getChildAt(0).findViewById(R.id.iv_series_icon_select);
            assertEquals(R.drawable.game_sdk_btn_nongchang_select, shadowOf(selected.getBackground()).getCreatedFromResId());
            assertEquals(View.VISIBLE, selected.getVisibility());
            View other = list.getChildAt(1).findViewById(R.id.iv_series_icon);
            assertEquals(R.drawable.game_sdk_btn_yutang, shadowOf(other.getBackground()).getCreatedFromResId());
            View locked = list.getChildAt(3);
            assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_series_icon_lock).getVisibility());
            assertEquals("Locked", ((TextView) locked.findViewById(R.id.tv_rv_item_series_game_title)).getText().toString());
            // Tapping a locked game shows its unlock hint as a toast and does not switch.
            locked.performClick();
            assertEquals("Walk 1000 steps first", ShadowToast.getTextOfLatestToast());

            list.getChildAt(2).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(webView(activity)).getLastLoadedUrl().startsWith(server.url() + "/h5/games/orchard/index.html?I=dTQy&"));

            // In a series game, the back press asks whether to exit instead of finishing.
            activity.onBackPressed();
            assertEquals("Exit the game?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void seriesListErrorRetriesOnTap() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            GameZoneSdk.setLoginCallback(new TestLogin("I=u42"));
            // The unknown game code makes the series-list request fail, which shows the error
            // view.
            GameActivity.show("https://h5.example/x", true, 1, app, "{\"isSeriesGame\":1,\"gameCode\":\"nope\"}");
            FragmentActivity activity = started(GameActivity.class);
            View error = activity.findViewById(R.id.fl_series_error);
            Await.until(() -> error.getVisibility() == View.VISIBLE);
            // The tap hides the error and shows the waiting view while the request is retried; the
            // second wait sees the retry fail again.
            error.performClick();
            assertEquals(View.GONE, error.getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_series_wait).getVisibility());
            Await.until(() -> error.getVisibility() == View.VISIBLE);
        } finally {
            server.stop();
        }
    }

    @Test
    public void pullRefreshesOnlyWhenThePageTurnedItOnAndTheErrorViewReloads() {
        GameZoneSdk.openGameActivity(app, "https://h5.example/game", true);
        FragmentActivity activity = started(GameActivity.class);
        GameWebView webView = webView(activity);
        // The GameView that takes the pull gesture is the first child of the web view root.
        GameView gameView = (GameView) ((android.view.ViewGroup) activity.findViewById(R.id.fl_webview_root)).getChildAt(0);
        pull(gameView);
        // Before the page turns refresh on, a pull does not reload.
        assertEquals(0, shadowOf(webView).getReloadInvocations());
        assertEquals("{\"code\":200}", send(webView, "jsCallJavaGestureControl", "{\"refresh\":1}"));
        pull(gameView);
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // Error code -2 for the page's own URL counts as a failed load. The root error view
        // appears, and tapping game_sdk_root reloads and hides it, which brings reloads to 2.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://h5.example/game");
        View error = activity.findViewById(R.id.game_sdk_root_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.findViewById(R.id.game_sdk_root).performClick();
        assertEquals(2, shadowOf(webView).getReloadInvocations());
        assertEquals(View.GONE, error.getVisibility());
    }

    private static void pull(View view) {
        // Sends a down, two moves and an up on the same x, ending 200 dp below the start. Density
        // turns dp into pixels: at density 2 the moves reach 200 px and then 400 px.
        long t = SystemClock.uptimeMillis();
        float dy = 200 * view.getResources().getDisplayMetrics().density;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }
}

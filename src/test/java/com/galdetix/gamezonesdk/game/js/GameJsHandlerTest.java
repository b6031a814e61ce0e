/*
 * Drives a game page from end to end. Each test starts a GameActivity through the SDK, then either
 * sends named method calls with JSON parameters through the page's bridge and checks the JSON
 * answer, or triggers events in the host and reads the last script pushed into the page. Every
 * answer carries a numeric code, and 200 means success. Static SDK state such as the login
 * callback, the share processor and the step switch is set in each test, and singletons are reset
 * where the app changes between tests.
 */
package com.galdetix.gamezonesdk.game.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;

import com.galdetix.ads.listener.NativeCoinDialogListener;
import com.galdetix.ads.service.MobadsService;
import com.galdetix.gamezonesdk.Await;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.bean.AppVersionInfo;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.bean.PublicUserInfo;
import com.galdetix.gamezonesdk.game.share.IShareResultCallback;
import com.galdetix.gamezonesdk.game.ui.GameActivity;
import com.galdetix.gamezonesdk.game.ui.GameActivityTest;
import com.galdetix.gamezonesdk.game.ui.GameFragment;
import com.galdetix.gamezonesdk.game.ui.TestLogin;
import com.galdetix.gamezonesdk.game.view.GameWebView;
import com.galdetix.gamezonesdk.step.StepManager;
import com.galdetix.gamezonesdk.step.database.StepDao;
import com.we.model.rewardvideo.IRewardVideoListener;
import com.we.model.rewardvideo.RewardVideoModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/** A page's messages through the bridge of a GameActivity's GameFragment, and the pushes that reach the page. */
@RunWith(RobolectricTestRunner.class)
public class GameJsHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;
    private GameWebView page;

    @Before
    public void setUp() {
        // The login callback is set before the activity opens, so the page starts with it.
        GameZoneSdk.setLoginCallback(new TestLogin("I=u42"));
        GameZoneSdk.openGameActivity(app, "https://h5.example/game", true);
        activity = GameActivityTest.started(GameActivity.class);
        page = GameActivityTest.webView(activity);
    }

    /**
     * Wraps the helper so every call goes through the bridge of this test's current page; the page
     * field is reassigned whenever a test opens a new activity.
     */
    private String send(String method, String params) {
        return GameActivityTest.send(page, method, params);
    }

    /** The last push as "handler data". */
    private String push() throws Exception {
        // Takes the text between the first '(' and the last ')' of the pushed script as a JSON
        // message and returns its handlerName and data joined by a space; data is empty when
        // absent, which gives results such as "onPause ".
        String script = page.getLastPush();
        JSONObject m = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        return m.getString("handlerName") + " " + m.optString("data");
    }

    @Test
    public void actionsAnswerAsTheirCodeSays() throws Exception {
        // A user with wx fields set so the WxAuthorize and getPublicUserInfo cases can check them;
        // the head image is never set, so it comes back as an empty string.
        PublicUserInfo user = new PublicUserInfo();
        user.setPassId("p42");
        user.setNick("Ann");
        user.setWxAuthorize(true);
        user.setWxNick("ann_wx");
        TestLogin login = new TestLogin("I=u42") {
            @Override
            public PublicUserInfo getPublicUserInfo() {
                return user;
            }
        };
        GameZoneSdk.setLoginCallback(login);
        AppVersionInfo version = new AppVersionInfo();
        version.setVersionCode(7);
        // Version 7 fills both versionCode and appVersionCode in the AppVersionCode answer.
        GameSDKConfig.setAppVersionInfo(version);
        // Written straight into the SDK's static field; the GetHostChannel case returns it.
        GameZoneSdk.channel = "ch9";
        // With no share processor set, the share case must answer 411.
        GameZoneSdk.setShareProcessor(null);
        String pkg = app.getPackageName();
        // Each row holds a method name, the raw JSON parameter text and the exact expected answer.
        // In these rows 405 marks an empty or missing required parameter, 407 an app that is not
        // installed, 411 a failed action and 404 an unknown method.
        String[][] cases = {
                {"jsCallJavaUserInfo", "\"\"", "{\"code\":200,\"cookie\":\"I\\u003du42\"}"},
                {"jsCallJavaAppVersionCode", "\"\"", "{\"code\":200,\"versionCode\":7,\"appVersionCode\":7}"},
                {"jsCallJavaQueryAPP", "\"" + pkg + "\"", "{\"code\":200,\"versioncode\":" + app.getPackageManager().getPackageInfo(pkg, 0).versionCode + "}"},
                {"jsCallJavaQueryAPP", "\"no.such.app\"", "{\"code\":407}"},
                {"jsCallJavaQueryAPP", "\"\"", "{\"code\":405}"},
                {"jsCallJavaGestureControl", "\"\"", "{\"code\":405}"},
                {"jsCallJavaListenBack", "\"\"", "{\"code\":405}"},
                {"jsCallJavaJumpDeepLink", "{\"deeplinkUrl\":\"game://" + pkg + "/deeplink?gameCode=x\"}", "{\"code\":200}"},
                {"jsCallJavaJumpDeepLink", "{\"deeplinkUrl\":\"nope://x\"}", "{\"code\":411}"},
                {"jsCallJavaGetHostChannel", "\"\"", "{\"hostChannel\":\"ch9\"}"},
                {"jsCallJavaBase64", "{\"type\":\"encode\",\"content\":\"hi\"}", "{\"code\":200,\"data\":\"aGk=\"}"},
                {"jsCallJavaBase64", "{\"type\":\"decode\",\"content\":\"aGk=\"}", "{\"code\":200,\"data\":\"hi\"}"},
                {"jsCallJavaBase64", "{\"type\":\"zip\",\"content\":\"hi\"}", "{\"code\":411}"},
                {"jsCallJavaShowSeriesGame", "{}", "{\"code\":405}"},
                {"jsCallJavaSwitchGame", "{}", "{\"code\":405}"},
                {"jsCallJavaShare", "{\"title\":\"t\"}", "{\"code\":411}"},
                {"jsCallJavaActivePull", "{\"state\":1}", "{\"code\":405}"},
                {"jsCallJavaCopy", "\"\"", "{\"code\":405}"},
                {"jsCallJavaCopy", "\"copied\"", "{\"code\":200}"},
                {"jsCallJavaHideLoading", "\"\"", "{\"code\":200}"},
                {"jsCallJavaIsSmallScreen", "\"\"", "{\"code\":200,\"isSmallScreen\":true}"},
                {"jsCallJavaWxAuthorize", "\"\"", "{\"code\":200,\"wxNick\":\"ann_wx\",\"wxHeadImageUrl\":\"\"}"},
                {"jsCallJavaNoSuchThing", "\"\"", "{\"code\":404}"},
                {"isLogin", "{}", "{\"code\":200,\"isLogin\":true}"},
                {"getPublicUserInfo", "{}", "{\"code\":200,\"data\":{\"passId\":\"p42\",\"nick\":\"Ann\"}}"},
                {"goToLogin", "{}", "{\"code\":200}"},
                {"jsCallJavaReLogin", "\"\"", "{\"code\":200}"},
        };
        // The order matters: the copy case must run before the clipboard check, and the two login
        // cases feed the counter checked next.
        for (String[] c : cases) {
            assertEquals(c[0] + " " + c[1], c[2], send(c[0], c[1]));
        }
        assertEquals(2, login.loginRequests); // goToLogin, jsCallJavaReLogin
        // Without a cookie, the user-info call answers 400 instead of 200.
        login.cookie = null;
        assertEquals("{\"code\":400}", send("jsCallJavaUserInfo", "\"\""));
        // The successful copy case left its text as the clipboard's primary clip.
        assertEquals("copied", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // the app's start handed the SDK its device info
        JSONObject device = new JSONObject(send("jsCallJavaGetDeviceInfo", "\"\""));
        assertEquals(200, device.getInt("code"));
        assertEquals(pkg, device.getJSONObject("data").getString("packageName"));
        // Removing the device callback makes the same call answer 411.
        GameSDKConfig.setDeviceCallback(null);
        assertEquals("{\"code\":411}", send("jsCallJavaGetDeviceInfo", "\"\""));
    }

    /**
     * The started activities are recorded in order and each call takes the next one, so the calls
     * must match the starts one for one.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pageOpensGamesAndAppsSwitchesAndCloses() {
        String pkg = app.getPackageName();
        // A plain URL parameter opens a new game screen with back style 1.
        assertEquals("{\"code\":200}", send("jsCallJavaStartActivity", "\"https://h5.example/a\""));
        Intent i = started();
        assertEquals("https://h5.example/a", i.getStringExtra("key_url"));
        assertEquals(1, i.getIntExtra("key_back_style", 0));
        // In the JSON form, isFullscreen 2 gives full screen, backStyle is passed through
        // unchanged, and the whole JSON travels as key_json_data.
        assertEquals("{\"code\":200}", send("jsCallJavaNewStartActivity",
                "{\"url\":\"https://h5.example/b\",\"isFullscreen\":2,\"backStyle\":2,\"gameCode\":\"g1\"}"));
        i = started();
        assertTrue(i.getBooleanExtra("key_full_screen", false));
        assertEquals(2, i.getIntExtra("key_back_style", 0));
        assertTrue(i.getStringExtra("key_json_data").contains("\"gameCode\":\"g1\""));
        // Without a url the call is refused with 405 and starts nothing, so the next started()
        // still finds the next real start.
        assertEquals("{\"code\":405}", send("jsCallJavaNewStartActivity", "{\"isFullscreen\":2}"));
        assertEquals("{\"code\":200}", send("openUrlInNewWindow",
                "{\"url\":\"https://h5.example/c\",\"isFullscreen\":1,\"hasTitleBar\":0}"));
        i = started();
        assertEquals("https://h5.example/c", i.getStringExtra("key_url"));
        assertTrue(i.getBooleanExtra("key_full_screen", false));
        // hasTitleBar 0 becomes a false title-bar extra.
        assertFalse(i.getBooleanExtra("key_show_title_bar", true));

        // Launches an activity of the given package.
        assertEquals("{\"code\":200}", send("handleStartAPPHomeActivity", "\"" + pkg + "\""));
        assertEquals(pkg, started().getComponent().getPackageName());
        String deepLink = "game://" + pkg + "/deeplink?gameCode=x";
        assertEquals("{\"code\":200}", send("jsCallJavaJumpDeepLink", "{\"deeplinkUrl\":\"" + deepLink + "\"}"));
        assertEquals(deepLink, started().getDataString());
        // Switching builds a deep link on the host package from the game code and the force-login
        // flag, launches it, and finishes this screen.
        assertEquals("{\"code\":200}", send("jsCallJavaSwitchGame", "{\"gameCode\":\"star02\",\"isForceLogin\":0}"));
        assertEquals("game://" + pkg + "/deeplink?gameCode=star02&isForceLogin=0", started().getDataString());
        assertTrue(activity.isFinishing());

        // A new activity and page are needed because the switch finished the previous one, and
        // page must be reassigned before send is used.
        GameZoneSdk.openGameActivity(app, "https://h5.example/game", true);
        activity = GameActivityTest.started(GameActivity.class);
        page = GameActivityTest.webView(activity);
        assertEquals("{\"code\":200}", send("jsCallJavaCloseWebview", "\"\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesThroughWebHistoryOrToThePageThatListens() throws Exception {
        // With no web history to go back through, handleBack answers 422.
        assertEquals("{\"code\":422}", send("jsCallJavaHandleBack", "\"\""));
        shadowOf(page).pushEntryToHistory("https://h5.example/game");
        shadowOf(page).pushEntryToHistory("https://h5.example/game/2");
        // With two history entries, it goes back once and answers 200.
        assertEquals("{\"code\":200}", send("jsCallJavaHandleBack", "\"\""));
        assertEquals(1, shadowOf(page).getGoBackInvocations());

        // Once the page is listening, the host's back press is pushed to the page as type 2
        // instead of navigating.
        assertEquals("{\"code\":200}", send("jsCallJavaListenBack", "{\"listenBack\":true}"));
        activity.onBackPressed();
        assertEquals("backHandle {\"code\":200,\"type\":2}", push());
        // A back requested by the page while it is listening is pushed as type 1 and does not call
        // goBack again, so the count stays at 1 and the activity stays open.
        assertEquals("{\"code\":200}", send("jsCallJavaHandleBack", "\"\""));
        assertEquals("backHandle {\"code\":200,\"type\":1}", push());
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareGoesThroughTheHostsProcessorAndItsResultIsPushed() throws Exception {
        // An array lets the lambda hand its callback out to the test.
        IShareResultCallback[] result = new IShareResultCallback[1];
        GameZoneSdk.setShareProcessor((context, params, callback) -> {
            result[0] = callback;
            // Answers only for the activity's own context; the bridge returns this text as the
            // call's answer.
            return context == activity ? "{\"code\":200,\"params\":" + params + "}" : null;
        });
        assertEquals("{\"code\":200,\"params\":{\"title\":\"t\"}}", send("jsCallJavaShare", "{\"title\":\"t\"}"));
        // Reporting a result later pushes shareCallback to the page with the result and the scene.
        result[0].onShareResult(1, 3);
        assertEquals("shareCallback {\"code\":200,\"result\":1,\"scene\":3}", push());
        // Reset so that other tests see no processor.
        GameZoneSdk.setShareProcessor(null);
    }

    @Test
    public void stepDataFollowsTheSwitchAndTheSensorInBothSchemesEncoded() throws Exception {
        // With the switch off, the answer is 202 switch_close, before any sensor check.
        GameZoneSdk.stepSwitchOpen = false;
        assertEquals("{\"code\":202,\"msg\":\"switch_close\",\"data\":\"\"}", send("jsCallJavaGetStepData", "\"\""));
        GameZoneSdk.stepSwitchOpen = true;
        restartStepCounter();
        // With no step-counter sensor yet, the answer is 201 not_support.
        assertEquals("{\"code\":201,\"msg\":\"not_support\",\"data\":\"\"}", send("jsCallJavaGetStepData", "\"\""));

        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(sensor);
        // The counter must be restarted after the sensor is added so that it listens to that
        // sensor.
        restartStepCounter();
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{5200f}).build());
        JSONObject scheme1 = new JSONObject(send("jsCallJavaGetStepData", "\"\""));
        assertEquals("success", scheme1.getString("msg"));
        // In scheme 1, data is Base64-encoded JSON whose nSteps holds the raw sensor value as
        // text.
        assertEquals("5200.0", new JSONObject(decode(scheme1.getString("data"))).getString("nSteps"));

        Await.until(() -> !new StepDao().queryAll().isEmpty()); // the reading is stored in the background
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String[] answer = new String[1];
        // Scheme 2 takes an object parameter and answers asynchronously, so this uses the callback
        // form of handleMessageFromPage instead of send.
        page.handleMessageFromPage("{\"method\":\"jsCallJavaGetStepData\",\"params\":[{\"key\":\"day\",\"date\":\""
                + today + "\",\"n\":-1,\"order\":0}]}", a -> answer[0] = a);
        Await.until(() -> answer[0] != null);
        JSONObject scheme2 = new JSONObject(decode(new JSONObject(answer[0]).getString("data")));
        // The decoded answer has version 2 and a list of keyed entries whose array items carry the
        // step count as s.
        assertEquals(2, scheme2.getInt("version"));
        JSONObject day = scheme2.getJSONArray("list").getJSONObject(0);
        assertEquals("day", day.getString("key"));
        assertEquals(5200, day.getJSONArray("array").getJSONObject(0).getDouble("s"), 0.01);
    }

    /** A step counter on this test's app: the singletons outlive the app of an earlier test. */
    private static void restartStepCounter() throws Exception {
        // Clears each singleton's private static instance through reflection, so initStepManager
        // builds new ones bound to this test's app and sensor manager.
        for (Class<?> c : new Class<?>[]{StepManager.class, Class.forName("com.galdetix.gamezonesdk.step.database.StepDbManager")}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        GameZoneSdk.initStepManager();
        GameZoneSdk.startStep();
    }

    private static String decode(String data) {
        return new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
    }

    @Test
    public void trialCenterTasksComeFromTheServerAndActivePullRefreshesThem() throws Exception {
        // Stopped in the finally block so that a failing assertion does not leave the server
        // running.
        StubServer server = StubServer.start(0);
        try {
            String pkg = app.getPackageName();
            // The call answers 200 at once; the task data arrives later as a syncTrialCenterInfo
            // push, which is why the test waits.
            assertEquals("{\"code\":200}", send("jsCallJavaTrialCenterInfo", "\"\""));
            Await.until(() -> page.getLastPush() != null);
            String first = push();
            assertTrue(first.startsWith("syncTrialCenterInfo "));
            JSONObject info = new JSONObject(first.substring(first.indexOf(' ') + 1));
            assertEquals(200, info.getInt("code"));
            JSONObject tasks = info.getJSONObject("data");
            // The task data checked here comes from the server started above: reward coins, two
            // enabled tasks with this app first, and one disabled task.
            assertEquals(100, tasks.getJSONObject("rewardInfo").getInt("coin"));
            assertEquals(2, tasks.getJSONArray("enabledTask").length());
            assertEquals(pkg, tasks.getJSONArray("enabledTask").getJSONObject(0).getString("packageName"));
            assertEquals("Weather", tasks.getJSONArray("disabledTask").getJSONObject(0).getString("name"));

            // Kept so the next push can be detected by reference, because the refreshed push has
            // the same text.
            String last = page.getLastPush();
            // Active pull launches the named app, then fetches the task info again and pushes it.
            assertEquals("{\"code\":200}", send("jsCallJavaActivePull", "{\"packageName\":\"" + pkg + "\",\"state\":1}"));
            assertEquals(pkg, started().getComponent().getPackageName());
            Await.until(() -> page.getLastPush() != last);
            assertEquals(first, push());

            GameFragment fragment = (GameFragment) activity.getSupportFragmentManager().findFragmentById(R.id.game_sdk_fragmentContainer);
            // Once the fragment is removed, active pull answers 416.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            assertEquals("{\"code\":416}", send("jsCallJavaActivePull", "{\"packageName\":\"" + pkg + "\"}"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void lifecycleAdAndCoinDialogEventsArePushedToThePage() throws Exception {
        FragmentManager fm = activity.getSupportFragmentManager();
        GameFragment fragment = (GameFragment) fm.findFragmentById(R.id.game_sdk_fragmentContainer);
        // Hiding the game fragment pushes onPause, and showing it again pushes initPage, each with
        // empty data.
        fm.beginTransaction().hide(fragment).commitNow();
        assertEquals("onPause ", push());
        fm.beginTransaction().show(fragment).commitNow();
        assertEquals("initPage ", push());

        // Registering adds a listener to RewardVideoModel's list, and the newest entry, the last
        // one, is the SDK's.
        GameZoneSdk.registerRewardVideoListener();
        List<IRewardVideoListener> ads = RewardVideoModel.getListeners();
        IRewardVideoListener ad = ads.get(ads.size() - 1);
        ad.onAdSuccess();
        assertEquals("onAdSuccess ", push());
        ad.onVideoAdStartPlay();
        assertEquals("onVideoAdStartPlay ", push());
        ad.onVideoAdFinish();
        assertEquals("onVideoAdFinish ", push());
        ad.onAdClick();
        assertEquals("onAdClick ", push());
        ad.onAdClose();
        assertEquals("onAdClose ", push());
        // A skip is pushed as onAdFail rather than under a handler of its own.
        ad.onSkipVideo();
        assertEquals("onAdFail ", push());
        // The reference is kept so assertSame proves that no new push happened, not just that the
        // text is equal.
        String skipped = page.getLastPush();
        ad.onAdClose(); // the close after a skip is dropped
        assertSame(skipped, page.getLastPush());

        // The newest coin-dialog listener is the SDK's; the button type and scene pass into the
        // push unchanged.
        List<NativeCoinDialogListener> coins = MobadsService.getNativeCoinDialogApi().getListeners();
        coins.get(coins.size() - 1).onBtnClick(2, 5);
        assertEquals("notifyNativeCoinBtnClick {\"code\":200,\"buttonType\":2,\"scene\":5}", push());
        coins.get(coins.size() - 1).onDialogError();
        assertEquals("notifyNativeCoinDialogError {\"code\":200}", push());
    }
}

/*
 * Checks the jsCallJavaWxAuthorize flow on a GameActivity opened while logged in. The page's
 * request is answered at once with code 424 and a dialog appears. The tapped button and the
 * IWxAuthorizeProcessor that was set then decide the notifyAuthorizeResult pushed back to the
 * page.
 */
package com.galdetix.gamezonesdk.game.wxauth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.game.IWxAuthorizeProcessor;
import com.galdetix.gamezonesdk.game.ui.GameActivity;
import com.galdetix.gamezonesdk.game.ui.GameActivityTest;
import com.galdetix.gamezonesdk.game.ui.TestLogin;
import com.galdetix.gamezonesdk.game.view.GameWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WxAuthorizeHelperTest {
    private GameWebView webView;

    /** Asks for authorization from the page, taps a dialog button and returns the pushed notifyAuthorizeResult. */
    private String authorize(IWxAuthorizeProcessor processor, int button) throws Exception {
        GameZoneSdk.setWxAuthorizeProcessor(processor);
        // The synchronous 424 only acknowledges the request; the result comes later as a push.
        assertEquals("{\"code\":424}", GameActivityTest.send(webView, "jsCallJavaWxAuthorize", "\"\""));
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        String push = webView.getLastPush();
        // The last push wraps a JSON message in parentheses. The text between the first '(' and
        // the last ')' is parsed, and its data field is itself a JSON string.
        JSONObject message = new JSONObject(push.substring(push.indexOf('(') + 1, push.lastIndexOf(')')));
        assertEquals("notifyAuthorizeResult", message.getString("handlerName"));
        JSONObject data = new JSONObject(message.getString("data"));
        // The result is joined as code:nick:url so each case compares as one string; an empty nick
        // and URL give, for example, 426::.
        return data.getInt("code") + ":" + data.getString("wxNick") + ":" + data.getString("wxHeadImageUrl");
    }

    @Test
    public void authorizeDialogHandsOverToTheProcessorAndPushesItsResult() throws Exception {
        GameZoneSdk.setLoginCallback(new TestLogin("I=u42"));
        GameZoneSdk.openGameActivity(RuntimeEnvironment.getApplication(), "https://h5.example/game", true);
        webView = GameActivityTest.webView(GameActivityTest.started(GameActivity.class));
        Map<String, String> user = new HashMap<>();
        user.put("name", "Ann");
        user.put("iconurl", "https://img.example/ann.png");

        // Success with name and iconurl gives 200 with both values. Failure 410 and cancel both
        // give 426, failure code 1 gives 425, and no processor gives 500.
        assertEquals("200:Ann:https://img.example/ann.png", authorize((a, cb) -> cb.onAuthorizeSuccess(user), R.id.tv_confirm));
        assertEquals("426::", authorize((a, cb) -> cb.onAuthorizeFail(410), R.id.tv_confirm));
        assertEquals("425::", authorize((a, cb) -> cb.onAuthorizeFail(1), R.id.tv_confirm));
        assertEquals("426::", authorize((a, cb) -> cb.onAuthorizeSuccess(user), R.id.tv_cancel));
        assertEquals("500::", authorize(null, R.id.tv_confirm));
    }
}

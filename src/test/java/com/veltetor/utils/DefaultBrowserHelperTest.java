/*
 * Checks when the app asks to be made the default browser, which depends on a monthly launch
 * counter and the time the prompt last showed. It also checks how DefaultBrowserHelper reads the
 * preferred http handler from the package manager.
 */
package com.veltetor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.galdetix.gamezonesdk.Await;
import com.veltetor.BrowserActivity;
import com.veltetor.base.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultBrowserHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The package's launch intent, so each build counts as a launch from the home screen.
     */
    private final Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

    /**
     * Builds the activity, waits for the monthly counter to reach count, then sleeps and idles the
     * main looper so a posted prompt can show. It returns the latest alert dialog, which stays the
     * last one shown across launches, so getting the same object again means no new prompt.
     */
    private AlertDialog launch(int count) throws InterruptedException {
        Robolectric.buildActivity(BrowserActivity.class, launcher).setup();
        Await.until(() -> PreferenceUtils.get(app, "launch_counter_per_month", 0) == count);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void promptOnThirdLaunchOfTheMonthThenAfterAWeek() throws Exception {
        launch(1);
        // Nothing is shown on the second launch of the month.
        assertSame(null, launch(2));
        AlertDialog prompt = launch(3);
        assertTrue(prompt.isShowing());
        // Confirming opens the system chooser on DEFAULT_BROWSER_URL so the user can pick a
        // browser.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.internal.app.ResolverActivity", chooser.getComponent().getClassName());
        assertEquals(DefaultBrowserHelper.DEFAULT_BROWSER_URL, chooser.getDataString());

        assertSame(prompt, launch(4)); // shown just now: not due
        // Moves the last show back eight days, 8 × 24 × 3600 × 1000 = 691,200,000 ms, which is
        // past the week, so the fifth launch must show a new prompt.
        PreferenceUtils.put(app, "tooltip_last_show_date", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        assertNotSame(prompt, launch(5));
    }

    @Test
    public void defaultBrowserIsThePackagePreferredForHttp() {
        // Registers two activities that handle http views, then makes the other one preferred.
        PackageManager pm = app.getPackageManager();
        ComponentName other = new ComponentName("org.other.browser", "org.other.browser.Main");
        ComponentName own = new ComponentName(app.getPackageName(), BrowserActivity.class.getName());
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_BROWSABLE);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        for (ComponentName browser : new ComponentName[]{other, own}) {
            shadowOf(pm).addActivityIfNotPresent(browser);
            shadowOf(pm).addIntentFilterForActivity(browser, http);
        }
        ComponentName[] both = {other, own};
        pm.addPreferredActivity(http, IntentFilter.MATCH_CATEGORY_SCHEME, both, other);
        List<ResolveInfo> browsers = DefaultBrowserHelper.queryBrowserActivities(app);
        // One result is expected although two activities handle http.
        assertEquals(1, browsers.size());
        assertFalse(DefaultBrowserHelper.isDefaultBrowser(app));

        // Once the preference goes to this app's own activity, the app counts as the default
        // browser.
        pm.clearPackagePreferredActivities("org.other.browser");
        pm.addPreferredActivity(http, IntentFilter.MATCH_CATEGORY_SCHEME, both, own);
        assertTrue(DefaultBrowserHelper.isDefaultBrowser(app));
    }
}

/*
 * Drives the home page fragment inside a fully started BrowserActivity. The tests cover the search
 * bar's hot word, the news panel opened by dragging, its refresh and closing on back, rebuilding
 * the news tab when the view is created again, and the main panel's height in each device mode.
 * They also check that guides show once over their targets and close on back or pause. Looper time
 * is moved forward with idle() so delayed guides and panel animations finish before each
 * assertion.
 */
package com.veltetor.homepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.usercenter2345.library1.UserCenter;
import com.usercenter2345.library1.model.User;
import com.veltetor.AppTest;
import com.veltetor.R;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.starunion.reward.RewardHelper;
import com.veltetor.utils.DeviceModeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomePageFragmentTest extends AppTest {
    private HomePageFragment home;

    private void startHome() {
        start();
        // The home page is found among the activity's fragments by type; if more than one matched,
        // the last one would win.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) {
                home = (HomePageFragment) f;
            }
        }
    }

    private void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds a single touch at x 100 and the given y, stamped with the current uptime, and
        // dispatches it to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void searchBarShowsTheHotWordAndTheNewsPanelOpensRefreshesAndCloses() {
        startHome();
        assertEquals("Weather this weekend", ((TextView) activity.findViewById(R.id.home_search_address_lay)).getHint());
        assertEquals("New games this week", HotWordsRepository.getHotWord(0).title);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabsBar).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rl_tab_container)).getChildCount());

        View panelLayout = activity.findViewById(R.id.sliding_up_panel_layout);
        // Dragging from y 100 down to 300 in two moves is enough to expand the panel once the 300
        // ms animation has run.
        touch(panelLayout, MotionEvent.ACTION_DOWN, 100);
        touch(panelLayout, MotionEvent.ACTION_MOVE, 150);
        touch(panelLayout, MotionEvent.ACTION_MOVE, 300);
        touch(panelLayout, MotionEvent.ACTION_UP, 300);
        idle(300);
        assertTrue(home.isPanelExpanded());
        View refresh = activity.findViewById(R.id.fl_refresh_icon_bg);
        assertEquals(View.VISIBLE, refresh.getVisibility());

        refresh.performClick();
        ImageView icon = (ImageView) activity.findViewById(R.id.iv_refresh_icon);
        assertNotNull(icon.getAnimation());
        idle(10);
        // After the refresh, the icon's animation is either removed or no longer repeating.
        assertTrue(icon.getAnimation() == null || icon.getAnimation().getRepeatCount() == 0);

        // Back closes the open panel rather than the activity, which stays running.
        activity.onBackPressed();
        idle(300);
        assertFalse(home.isPanelExpanded());
        assertEquals(View.GONE, refresh.getVisibility());
        home.toggleNewsPanel();
        idle(300);
        assertTrue(home.isPanelExpanded());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newsComesBackWhenTheHomePagesViewIsCreatedAgain() {
        startHome();
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rl_tab_container)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabsBar).getVisibility());
    }

    @Test
    public void mainAreaHeightFollowsTheDeviceMode() {
        startHome();
        Application app = RuntimeEnvironment.getApplication();
        View panel = activity.findViewById(R.id.bottom_sliding_panel);
        // With no gov sites, the main area is the base height plus one row height per navigation
        // row; with 2 rows of height R, the panel's top is that base plus 2R.
        int base = px(R.dimen.sliding_up_panel_main_view_height_without_nav_sites)
                + HomeConfig.navSiteRowCount * px(R.dimen.home_nav_sites_single_raw_height);
        int gov = px(R.dimen.home_page_gov_height);
        idle(50);
        assertEquals(base, panel.getTop());

        PreferenceUtils.put(app, "gov_sites_display_pref", true);
        // Turning on gov sites adds the gov height on top of the current mode's main height.
        assertEquals(base + gov, heightAfterReset(panel));
        PreferenceUtils.put(app, DeviceModeUtil.KEY_MODE, DeviceModeUtil.MODE_GOV);
        assertEquals(px(R.dimen.sliding_up_panel_main_view_height_gametop) + gov, heightAfterReset(panel));
        PreferenceUtils.put(app, "gov_sites_display_pref", false);
        assertEquals(px(R.dimen.sliding_up_panel_main_view_height_gametop), heightAfterReset(panel));
        PreferenceUtils.put(app, DeviceModeUtil.KEY_MODE, DeviceModeUtil.MODE_FWEATHER);
        // Weather mode uses its own height, and with the gov flag off nothing is added.
        assertEquals(px(R.dimen.sliding_up_panel_main_view_height_fweather), heightAfterReset(panel));
    }

    private int heightAfterReset(View panel) {
        // Reapplies the height after a preference change; the layout pass then runs during the 50
        // ms idle.
        home.resetMainPanel();
        idle(50);
        return panel.getTop();
    }

    private int px(int dimen) {
        return activity.getResources().getDimensionPixelSize(dimen);
    }

    private boolean guideShown() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // A guide is laid over the content as its last child, so only the topmost view is checked.
        View top = content.getChildAt(content.getChildCount() - 1);
        return top.getClass().getName().startsWith("com.blog.www.guideview.");
    }

    @Test
    public void guidesShowOnceOverTheirTargetAndCloseOnBackOrPause() {
        startHome();
        View homeTab = ((ViewGroup) activity.findViewById(R.id.home_bottom_bar)).getChildAt(0);
        // The first guide appears after a delay of up to 1600 ms; back then closes it without
        // finishing the activity.
        idle(1600);
        assertTrue(guideShown());
        activity.onBackPressed();
        assertFalse(guideShown());
        assertFalse(activity.isFinishing());

        homeTab.performClick();
        idle(600);
        assertTrue(guideShown());
        // Pausing closes the guide that is showing; clicking the tab a second time shows nothing,
        // since each guide shows only once.
        controller.pause().resume();
        assertFalse(guideShown());
        homeTab.performClick();
        idle(600);
        assertFalse(guideShown());

        home.showRewardGuide(1);
        // Without a login the reward guide is not shown. Once shown, reward 1 is reported as not
        // available, and logging out in finally keeps the login from reaching later tests.
        assertFalse(guideShown());
        UserCenter.getInstance().login(new User("p1", "nick", "", "c=1"));
        try {
            home.showRewardGuide(1);
            assertTrue(guideShown());
            assertFalse(RewardHelper.isRewardAvailable(1));
        } finally {
            UserCenter.getInstance().logout();
        }
    }
}

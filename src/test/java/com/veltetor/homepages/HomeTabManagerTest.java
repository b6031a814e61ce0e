/*
 * Drives the home screen's bottom bar through the activity that the inherited start() launches. It
 * checks that each tab click shows one fragment and hides the rest, and that a revisited tab
 * reuses its fragment. It also checks that a configuration change keeps the same activity and
 * reaches every tab, and that the tab manager can clear all fragments. The first test subscribes
 * to the bus to record the jumpType of every tab-switch event, and the last checks the channel
 * singleton on its own.
 */
package com.veltetor.homepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.starnews2345.pluginsdk.plugin.delegate.ContainerFragment;
import com.veltetor.AppTest;
import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.homepages.model.HomeTabSwitchBusEvent;
import com.veltetor.video.NewsSDKShortVideoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HomeTabManagerTest extends AppTest {
    /**
     * Filled only while this instance is registered on the bus, which only the first test does;
     * JUnit builds a new instance per test, so each test starts with an empty list.
     */
    private final List<Integer> switches = new ArrayList<>();

    @Subscribe
    public void onSwitch(HomeTabSwitchBusEvent event) {
        switches.add(event.jumpType);
    }

    /**
     * Hidden tab fragments stay in the fragment manager, so the visible tab is the first fragment
     * of the given type (subclasses included) that is not hidden; null when there is none.
     */
    private static Fragment shown(BrowserActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void bottomBarShowsOneTabAtATimeReusingItsFragment() {
        // Registered before start() so the switch posted for the initial home tab is recorded too,
        // which is why the expected list opens with 2.
        BusProvider.getInstance().register(this);
        start();
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.home_bottom_bar);
        Fragment home = shown(activity, HomePageFragment.class);
        assertTrue(home != null && home.getView() != null);

        bar.getChildAt(1).performClick();
        Fragment news = shown(activity, ContainerFragment.class);
        assertTrue(news != null && home.isHidden());
        // Kept to prove that switching back and forth adds no fragments.
        int count = activity.getSupportFragmentManager().getFragments().size();

        bar.getChildAt(0).performClick();
        bar.getChildAt(1).performClick();
        bar.getChildAt(0).performClick();
        assertSame(home, shown(activity, HomePageFragment.class));
        assertTrue(news.isHidden());
        assertEquals(count, activity.getSupportFragmentManager().getFragments().size());
        // Start posts 2 for home, then the four clicks alternate child 1 (5) and child 0 (2),
        // giving 2, 5, 2, 5, 2.
        assertEquals(Arrays.asList(2, 5, 2, 5, 2), switches);
        assertTrue(bar.getChildAt(0).isSelected());
        assertFalse(bar.getChildAt(1).isSelected());

        // From another tab the first back press returns to home without finishing; only a back
        // press on home finishes the activity.
        bar.getChildAt(3).performClick();
        activity.onBackPressed();
        assertSame(home, shown(activity, HomePageFragment.class));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Unregistered so later bus posts no longer reach this test instance.
        BusProvider.getInstance().unregister(this);
    }

    @Test
    public void rotationAndTheSystemsNightModeReachTheOneSetOfTabs() {
        start();
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.home_bottom_bar);
        Fragment home = shown(activity, HomePageFragment.class);
        bar.getChildAt(1).performClick();
        // Adds landscape and night qualifiers; the assertSame below holds only if
        // configurationChange keeps the activity rather than recreating it.
        RuntimeEnvironment.setQualifiers("+land-night");
        controller.configurationChange();
        assertSame(activity, controller.get());
        // Tab 2 is opened after the change, so its fragment is built under night mode, while the
        // news container from before must now be hidden (shown gives null).
        bar.getChildAt(2).performClick();
        Fragment video = shown(activity, NewsSDKShortVideoFragment.class);
        assertTrue(video != null && shown(activity, ContainerFragment.class) == null);
        int night = activity.getResources().getColor(R.color.B011);
        // Both the new video fragment and the home fragment made before the change must have the
        // night value of B011 as background.
        assertEquals(night, ((ColorDrawable) video.getView().getBackground()).getColor());
        assertEquals(night, ((ColorDrawable) home.getView().getBackground()).getColor());
        bar.getChildAt(0).performClick();
        assertSame(home, shown(activity, HomePageFragment.class));
    }

    @Test
    public void removingAllTabsLeavesNoneBehindAndHomeComesBackNew() throws Exception {
        start();
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.home_bottom_bar);
        Fragment home = shown(activity, HomePageFragment.class);
        // Opening tabs 3 and 4 adds more fragments for the removal to clear.
        bar.getChildAt(3).performClick();
        bar.getChildAt(4).performClick();
        // The tab manager is a private field of the activity, read by reflection so that
        // removeAllFragments can be called directly.
        Field tabs = BrowserActivity.class.getDeclaredField("homeTabManager");
        tabs.setAccessible(true);
        ((HomeTabManager) tabs.get(activity)).removeAllFragments();
        // Runs transactions still pending so that the list read next reflects the removal.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(Collections.emptyList(), activity.getSupportFragmentManager().getFragments());

        bar.getChildAt(0).performClick();
        // After the clear, home must be rebuilt as a new instance with a view.
        Fragment newHome = shown(activity, HomePageFragment.class);
        assertTrue(newHome != null && newHome != home && newHome.getView() != null);
    }

    @Test
    public void channelIsValidOnlyOnceSetAndUntilInvalidated() {
        HomeTabChannelManager channels = HomeTabChannelManager.Companion.getInstance();
        // Expects no news channel to be set at this point; setting one makes it valid until
        // invalidated, and a null short-video channel does not count as valid.
        assertFalse(channels.checkTargetNewsChannelValid());
        channels.setTargetNewsChannel("hot");
        assertTrue(channels.checkTargetNewsChannelValid());
        assertEquals("hot", channels.getTargetNewsChannel());
        channels.invalidateTargetNewsChannel();
        assertFalse(channels.checkTargetNewsChannelValid());
        channels.setTargetShortVideoChannel(null);
        assertFalse(channels.checkTargetShortVideoChannelValid());
    }
}

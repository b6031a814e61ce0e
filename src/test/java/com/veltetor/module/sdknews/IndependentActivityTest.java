/*
 * Opens IndependentActivity the way the app does, by routing a JumpBean and replaying the Intent
 * it started. It checks the news page the activity hosts and the cases in which it finishes at
 * once.
 */
package com.veltetor.module.sdknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.starnews2345.pluginsdk.plugin.delegate.ContainerFragment;
import com.veltetor.R;
import com.veltetor.jump.JumpBean;
import com.veltetor.jump.JumpRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IndependentActivityTest {

    /**
     * Channel "hot" rides along so the page can be checked for it; the intent is taken from the
     * application shadow because route starts the activity instead of returning anything.
     */
    private static IndependentActivity open(int type) {
        JumpBean bean = new JumpBean();
        bean.type = type;
        bean.channel = "hot";
        JumpRouter.route(bean, null, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(IndependentActivity.class, intent).setup().get();
    }

    @Test
    public void newsPageOfTheBeanTypeScrolledToItsChannel() {
        for (int type : new int[]{5002, 5003, 5004}) {
            IndependentActivity activity = open(type);
            ContainerFragment news = (ContainerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
            // Half a second of idling lets the page reach its channel before the channel is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals("hot", news.getCurrentChannel());
            activity.findViewById(R.id.iv_go_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void unknownTypeOrNoBeanFinishes() {
        JumpBean bean = new JumpBean();
        // Type 5001 is not one the activity opens, and the second build has no intent data, so
        // both must finish during setup.
        bean.type = 5001;
        IndependentActivity.start(bean);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(IndependentActivity.class, intent).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(IndependentActivity.class).setup().get().isFinishing());
    }
}

/*
 * Shows one reward guide at a time over a target view in the held activity and records, once the
 * guide appears, that it was shown; the guide field tracks what is on screen and is cleared on
 * dismissal.
 */
package com.veltetor.starunion.userguide;

import android.app.Activity;
import android.view.View;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.veltetor.R;
import com.veltetor.starunion.reward.RewardHelper;
import com.veltetor.starunion.view.TipComponent;

import java.lang.ref.WeakReference;

/**
 * Shows the reward guide over its target: a mask with a tip, closed by a tap.
 */
public class UserGuideController {
    private ActivityHolder activityHolder;
    private Guide guide;

    /** The activity the guide is shown in, held weakly. */
    public static class ActivityHolder {
        /**
         * Held weakly so the controller does not keep a finished activity alive; show gives up
         * once the activity is gone.
         */
        private final WeakReference<Activity> activity;

        public ActivityHolder(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }
    }

    /** The guide for a reward type: 1 points at the search bar, 2 and 3 at the news panel; 0: none. */
    public static int getGuideType(int rewardType) {
        // E.g. 2 gives 2, while 0 or 4 give 0.
        return rewardType >= 1 && rewardType <= 3 ? rewardType : 0;
    }

    public void setActivityHolder(ActivityHolder holder) {
        activityHolder = holder;
    }

    public boolean isShowing() {
        return guide != null;
    }

    public void dismiss() {
        if (guide != null) {
            // The field is cleared in onDismiss, not here.
            guide.dismiss();
        }
    }

    /** position: 1 the collapsed news panel, 2 the expanded one, 0 other targets. */
    public void show(View target, final int guideType, int position) {
        Activity activity = activityHolder == null ? null : activityHolder.activity.get();
        // A missing holder, a collected activity or a null target shows nothing.
        if (activity == null || target == null) {
            return;
        }
        // Position 2, the expanded panel, highlights the target with no padding; every other
        // position uses 8.
        GuideBuilder builder = new GuideBuilder().setTargetView(target).setAlpha(150)
                .setHighTargetPadding(position == 2 ? 0 : 8).addComponent(new TipComponent(R.string.guide_reward) { });
        guide = builder.createGuide();
        guide.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                // guideType is recorded as the reward type; getGuideType maps reward types 1 to 3
                // to the same numbers, so the matching reward is marked.
                RewardHelper.setRewardGuideShown(guideType);
            }

            @Override
            public void onDismiss() {
                // Resetting the field makes isShowing false after any dismissal.
                guide = null;
            }
        });
        guide.show(activity);
    }
}

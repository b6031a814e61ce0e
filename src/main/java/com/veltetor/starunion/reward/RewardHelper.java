/*
 * Keeps one boolean preference per reward type that records whether its guide was shown.
 */
package com.veltetor.starunion.reward;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;

/**
 * The rewards a user can be guided to: type 1 (search), 2 and 3 (news); each is offered until its guide was shown.
 */
public class RewardHelper {
    private static final String KEY_SHOWN = "reward_guide_shown_";

    public static boolean isRewardAvailable(int type) {
        // Types outside 1 to 3 are false without any preference read; e.g. type 2 reads the key
        // reward_guide_shown_2.
        return type >= 1 && type <= 3
                && !PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_SHOWN + type, false);
    }

    public static void setRewardGuideShown(int type) {
        // Any type is written, including types isRewardAvailable never reads.
        PreferenceUtils.put(CompatBrowser.getApplication(), KEY_SHOWN + type, true);
    }
}

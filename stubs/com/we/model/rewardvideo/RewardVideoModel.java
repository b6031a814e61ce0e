/*
 * Stand-in for the reward-video ad SDK (com.we.model.rewardvideo, not served): an ad service is not rebuilt, so no
 * ad is ever shown and no reward paid; it only holds the registered listeners.
 */
package com.we.model.rewardvideo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RewardVideoModel {

    private static final List<IRewardVideoListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void registerRewardVideoListener(IRewardVideoListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }
}

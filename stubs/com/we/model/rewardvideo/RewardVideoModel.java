/*
 * Stand-in for the reward-video ad SDK (com.we.model.rewardvideo, not served): an ad service is not rebuilt, so no
 * ad is ever shown and no reward paid; it only holds the registered listeners (the ones an ad would tell).
 */
package com.we.model.rewardvideo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RewardVideoModel {

    private static final List<IRewardVideoListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void registerRewardVideoListener(IRewardVideoListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    /** The listeners registered so far, oldest first. */
    public static List<IRewardVideoListener> getListeners() {
        return new ArrayList<>(LISTENERS);
    }
}

/*
 * Stand-in for the reward-video ad SDK's listener (com.we.model.rewardvideo, not served).
 */
package com.we.model.rewardvideo;

public interface IRewardVideoListener {
    void onAdSuccess();

    void onVideoAdStartPlay();

    void onVideoAdFinish();

    void onSkipVideo();

    void onAdFail();

    void onAdClose();

    void onAdClick();
}

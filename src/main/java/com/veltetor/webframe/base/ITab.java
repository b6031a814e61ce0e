/*
 * A tab contract with two operations, resetting the tab and getting its reward presenter, both of
 * which BrowserWebFragment implements.
 */
package com.veltetor.webframe.base;

import com.veltetor.starunion.reward.StarSearchH5RewardPresenter;

/**
 * One browser tab (a web page with its history).
 */
public interface ITab {
    void resetTab();

    /** The tab's H5 search task (the JS bridge reports searches and asks for rewards through it). */
    StarSearchH5RewardPresenter getCurrentStarSearchH5RewardPresenter();
}

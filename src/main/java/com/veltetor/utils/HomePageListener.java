/*
 * The contract through which the home page's main area resizes the sliding panel and reads or sets
 * its state; one height call measures the content, the other takes the caller's value.
 */
package com.veltetor.utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The home page as its main area sees it: the sliding panel's height and state.
 */
public interface HomePageListener {
    /** Recomputes the main area's height from its content. */
    void onPanelHeight();

    /** Sets the main area's height to this exact value (px). */
    void onPanelHeightReset(int height);

    void setPanelState(SlidingUpPanelLayout.PanelState state);

    SlidingUpPanelLayout.PanelState getPanelState();
}

/*
 * Stand-in for SmartRefreshLayout's RefreshHeader (com.scwang.smartrefresh 1.1.x): the view shown above the
 * content while it is pulled and refreshed.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * SmartRefreshLayout's own RefreshHeader has no onRefreshing; it is told through onStartAnimator
 * and onFinish instead.
 */
public interface RefreshHeader {

    View getView();

    /** The refresh started (true) or finished (false). */
    void onRefreshing(boolean refreshing);
}

/*
 * Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh 1.1.x): told when a pull starts a
 * refresh.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}

/*
 * Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh 1.1.x, not on a served registry): a
 * layout that refreshes its content when pulled.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the running refresh. */
    RefreshLayout finishRefresh();
}

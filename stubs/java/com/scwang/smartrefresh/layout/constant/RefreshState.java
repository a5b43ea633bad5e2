// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a thin adapter over the served
// SmartRefreshLayout 2.1.0 (com.scwang.smart.refresh.*), which does the pull-to-refresh and load-more work.
package com.scwang.smartrefresh.layout.constant;

/**
 * 1.x name of the states that the 2.x getState() returns.
 */
public final class RefreshState {

    public static final com.scwang.smart.refresh.layout.constant.RefreshState Refreshing =
            com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing;

    private RefreshState() {
    }
}

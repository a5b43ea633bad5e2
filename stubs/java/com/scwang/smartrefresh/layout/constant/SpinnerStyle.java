// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a thin adapter over the served
// SmartRefreshLayout 2.1.0 (com.scwang.smart.refresh.*), which does the pull-to-refresh and load-more work.
package com.scwang.smartrefresh.layout.constant;

/**
 * 1.x name of the 2.x spinner styles.
 */
public final class SpinnerStyle {

    public static final com.scwang.smart.refresh.layout.constant.SpinnerStyle Translate =
            com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate;

    private SpinnerStyle() {
    }
}

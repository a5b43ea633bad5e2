// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a thin adapter over the served
// SmartRefreshLayout 2.1.0 (com.scwang.smart.refresh.*), which does the pull-to-refresh and load-more work.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The 2.x layout under the 1.x name. Its setters, finish*, autoRefresh, getState and the static
 * default creators/initializer are the 2.x ones; the 1.x listener and creator interfaces extend the
 * 2.x ones, so the 2.x layout calls them with this layout as their RefreshLayout.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a thin adapter over the served
// SmartRefreshLayout 2.1.0 (com.scwang.smart.refresh.*), which does the pull-to-refresh and load-more work.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * The 2.x layout calls this from its constructor, before its own attributes are read.
 */
public interface DefaultRefreshInitializer extends com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer {

    void initialize(Context context, RefreshLayout layout);

    @Override
    default void initialize(Context context, com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        initialize(context, (RefreshLayout) layout);
    }
}

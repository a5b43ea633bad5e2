// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a thin adapter over the served
// SmartRefreshLayout 2.1.0 (com.scwang.smart.refresh.*), which does the pull-to-refresh and load-more work.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator extends com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);

    @Override
    default com.scwang.smart.refresh.layout.api.RefreshFooter createRefreshFooter(Context context, com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        return createRefreshFooter(context, (RefreshLayout) layout);
    }
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a thin adapter over the served
// SmartRefreshLayout 2.1.0 (com.scwang.smart.refresh.*), which does the pull-to-refresh and load-more work.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The 2.x classic header. The static REFRESH_HEADER_* texts are the 2.x ones and are read when a header
 * is created.
 */
public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader
        implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }
}

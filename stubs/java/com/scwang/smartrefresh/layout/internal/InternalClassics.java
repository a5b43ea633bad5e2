// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a thin adapter over the served
// SmartRefreshLayout 2.1.0 (com.scwang.smart.refresh.*), which does the pull-to-refresh and load-more work.
package com.scwang.smartrefresh.layout.internal;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * The chained setters of the classic header and footer, returning the 1.x type.
 */
public interface InternalClassics<T extends InternalClassics<T>> {

    T setArrowResource(int resId);

    T setTextSizeTitle(float size);

    T setFinishDuration(int delay);

    T setSpinnerStyle(SpinnerStyle style);
}

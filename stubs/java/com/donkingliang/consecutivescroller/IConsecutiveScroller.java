// Stand-in for ConsecutiveScroller (com.donkingliang.consecutivescroller, not served): a vertical LinearLayout that
// scrolls its stacked children as one column.
package com.donkingliang.consecutivescroller;

import android.view.View;

import java.util.List;

/**
 * A child that names which of its views does the scrolling.
 */
public interface IConsecutiveScroller {

    /**
     * Asked each time the layout measures its children.
     */
    View getCurrentScrollerView();

    List<View> getScrolledViews();
}

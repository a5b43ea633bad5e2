/*
 * Frame layout that tells a consecutive-scroll parent which child scrolls, switching on the lock
 * flag. When unlocked, the first child is the scroller and the second child is hidden. When
 * locked, the second child is shown and this level returns no scroller. The visibility change
 * happens each time the parent asks for the current scroller, not when the flag is set.
 */
package com.mellavik.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.donkingliang.consecutivescroller.IConsecutiveScroller;

import java.util.ArrayList;
import java.util.List;

public class ArticlesContentLayout extends FrameLayout implements IConsecutiveScroller {

    /**
     * When true, the second child is shown and scrolling is handed on to nested levels. It is
     * false by default.
     */
    private boolean lock;

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
        // Asks for a redraw after the flag changes. The child visibility itself only switches
        // inside getCurrentScrollerView.
        invalidate();
    }

    public ArticlesContentLayout(@NonNull Context context) {
        super(context);
    }

    public ArticlesContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticlesContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getCurrentScrollerView() {
        if (lock) {
            // 可以找當前Fragment的Recyclerview
            View view = getChildAt(1);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            // 返回null，依次找下一級
            return null;
        } else {
            View view = getChildAt(1);
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            return getChildAt(0);  // 返回第一個子視圖
        }

    }

    @Override
    public List<View> getScrolledViews() {
        // Reports only the first child as scrolled content, whatever the lock state.
        List<View> views = new ArrayList<>();
        views.add(getChildAt(0));
        return views;
    }
}

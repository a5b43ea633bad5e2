/*
 * Makes a FrameLayout act as a ConsecutiveScroller child whose scrolling content is its first
 * child view. setLock(true) makes getCurrentScrollerView return null. getScrolledViews returns
 * child 0 whether or not the layout is locked.
 */
package com.mellavik.articles.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.donkingliang.consecutivescroller.IConsecutiveScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：继承自 FrameLayout 实现 IConsecutiveScroller 接口
 * getCurrentScrollerView 直接返回第一个子 View
 * 提供 setLock 方法，锁定时不返回当前滚动 View
 */
public class ArticlesContentLayout extends FrameLayout implements IConsecutiveScroller {

    /**
     * False by default, so child 0 is reported until setLock(true) is called.
     */
    private boolean lock;

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public ArticlesContentLayout(Context context) {
        super(context);
    }

    public ArticlesContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticlesContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getCurrentScrollerView() {
        if (lock) return null;
        return getChildAt(0);
    }

    @Override
    public List<View> getScrolledViews() {
        List<View> list = new ArrayList<>();
        list.add(getChildAt(0));
        return list;
    }
}

package com.mellavik.component_ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose touch paging can be switched off, and whose setCurrentItem(int) scrolls smoothly
 * or jumps depending on setEnabledAnim.
 */
public class NoTouchViewPager extends ViewPager {
    private boolean mScrollEnabled = true;
    private boolean mEnabledAnim = true;

    public NoTouchViewPager(Context context) {
        super(context);
    }

    public NoTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false: swipes are ignored and pages change only from code.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.mScrollEnabled = scrollEnabled;
    }

    /**
     * Whether setCurrentItem(int) animates the page change.
     */
    public void setEnabledAnim(boolean enabledAnim) {
        this.mEnabledAnim = enabledAnim;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, mEnabledAnim);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollEnabled && super.onTouchEvent(ev);
    }
}

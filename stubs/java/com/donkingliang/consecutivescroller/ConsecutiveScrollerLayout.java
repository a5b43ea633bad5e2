// Stand-in for ConsecutiveScroller (com.donkingliang.consecutivescroller, not served): a vertical LinearLayout that
// scrolls its stacked children as one column.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Children are stacked top to bottom: a child with height match_parent gets the height of the
 * layout (and scrolls its own content, e.g. a RecyclerView), wrap_content children get their full
 * content height. The layout scrolls the whole column first; a drag the layout can't take any
 * further goes to the child under the finger.
 */
public class ConsecutiveScrollerLayout extends LinearLayout {

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private VelocityTracker mVelocity;
    private float mLastY;
    private boolean mDragging;
    private int mContentHeight;

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
    }

    /**
     * Re-measures after children changed size or visibility.
     */
    public void checkLayoutChange() {
        requestLayout();
    }

    /**
     * Scrolls so that the given view (a child or a view inside one) is at the top, as far as the
     * content allows.
     */
    public void scrollToChild(View view) {
        int top = 0;
        for (View v = view; v != null && v != this; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            top += v.getTop();
        }
        mScroller.forceFinished(true);
        mScroller.startScroll(0, getScrollY(), 0, clamp(top - getPaddingTop()) - getScrollY(), 300);
        postOnAnimation(mScrollStep);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewport = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(heightMeasureSpec);
        int used = getPaddingTop() + getPaddingBottom();
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The view that getCurrentScrollerView returns is thrown away in this stub. The
            // library's ConsecutiveScrollerLayout uses that view to scroll the child's content as
            // part of the one column.
            if (child instanceof IConsecutiveScroller) {
                ((IConsecutiveScroller) child).getCurrentScrollerView();
            }
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int widthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int heightSpec;
            if (lp.height == LayoutParams.MATCH_PARENT && viewport > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, viewport - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            } else if (lp.height >= 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(widthSpec, heightSpec);
            used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        mContentHeight = used;
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(used, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            top += lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
        if (getScrollY() != clamp(getScrollY())) {
            scrollTo(0, getScrollY());
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, clamp(y));
    }

    private int clamp(int y) {
        return Math.max(0, Math.min(y, mContentHeight - getHeight()));
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(mContentHeight, getHeight());
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    /**
     * Runs the scroller one animation frame at a time.
     */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(0, mScroller.getCurrY());
                postOnAnimation(this);
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                track(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = mLastY - ev.getY();
                if (Math.abs(dy) > mTouchSlop) {
                    int direction = dy > 0 ? 1 : -1;
                    mDragging = direction > 0 ? canScrollVertically(1)
                            : canScrollVertically(-1) && !childCanScroll(ev, -1);
                    if (mDragging) {
                        mLastY = ev.getY();
                    }
                }
                track(ev, false);
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                track(ev, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(ev, false);
                scrollBy(0, (int) (mLastY - ev.getY()));
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                track(ev, false);
                mVelocity.computeCurrentVelocity(1000, mMaxFling);
                int velocity = (int) -mVelocity.getYVelocity();
                if (Math.abs(velocity) > mMinFling) {
                    mScroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, Math.max(0, mContentHeight - getHeight()));
                    postOnAnimation(mScrollStep);
                }
                mDragging = false;
                return true;
            default:
                mDragging = false;
                return true;
        }
    }

    private void track(MotionEvent ev, boolean reset) {
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        if (reset) {
            mVelocity.clear();
        }
        mVelocity.addMovement(ev);
    }

    private boolean childCanScroll(MotionEvent ev, int direction) {
        int y = (int) ev.getY() + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && y >= child.getTop() && y < child.getBottom()) {
                return canScroll(child, direction);
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == VISIBLE && canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}

// Stand-in for BannerViewPager (com.zhpan.bannerview, not served): pages through its adapter with an androidx ViewPager2,
// draws a dot indicator, plays automatically and reports page clicks.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Pages fill the banner, so the banner needs a height of its own (a fixed one or one set by code).
 * Auto play advances one page per interval while the banner is attached and not touched, and
 * wraps from the last page to the first.
 */
public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends FrameLayout {

    private final ViewPager2 mPager;
    private final Indicator mIndicator;
    private BaseBannerAdapter<T, VH> mAdapter;
    private OnPageClickListener mPageClickListener;
    private boolean mAutoPlay;
    private int mInterval = 3000;
    private boolean mLooping;
    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            int count = getData().size();
            if (count > 1) {
                int next = (mPager.getCurrentItem() + 1) % count;
                mPager.setCurrentItem(next, next != 0);
            }
            postDelayed(this, mInterval);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager2(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new Indicator(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = mIndicator.mWidth;
        addView(mIndicator, lp);
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.moveTo(mIndicator.mSlideMode == 0 ? Math.round(position + positionOffset) : position + positionOffset);
            }
        });
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        mInterval = interval;
        return this;
    }

    /**
     * Kept for the API; ViewPager2 scrolls pages at its own speed.
     */
    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        return this;
    }

    /**
     * @param slideMode 0: the checked dot jumps to the new page; otherwise it slides along
     */
    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        mIndicator.mSlideMode = slideMode;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderWidth(int width) {
        mIndicator.mWidth = width;
        mIndicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderGap(int gap) {
        mIndicator.mGap = gap;
        mIndicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        mIndicator.mNormalColor = normalColor;
        mIndicator.mCheckedColor = checkedColor;
        mIndicator.invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        mAdapter = adapter;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        mPageClickListener = listener;
        return this;
    }

    /**
     * Attaches the adapter, with whatever data it holds (refreshData supplies it later).
     */
    public void create() {
        mPager.setAdapter(new PagerAdapter());
        dataChanged();
    }

    public List<T> getData() {
        return mAdapter.getData();
    }

    public void refreshData(List<T> list) {
        mAdapter.setData(list);
        if (mPager.getAdapter() == null) {
            create();
        } else {
            mPager.getAdapter().notifyDataSetChanged();
            mPager.setCurrentItem(0, false);
            dataChanged();
        }
    }

    public void startLoop() {
        if (mAutoPlay && !mLooping && mAdapter != null && getData().size() > 1) {
            mLooping = true;
            postDelayed(mLoop, mInterval);
        }
    }

    public void stopLoop() {
        mLooping = false;
        removeCallbacks(mLoop);
    }

    private void dataChanged() {
        mIndicator.mCount = getData().size();
        mIndicator.moveTo(mPager.getCurrentItem());
        mIndicator.requestLayout();
        stopLoop();
        startLoop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {

        void onPageClick(int position);
    }

    private class PagerAdapter extends RecyclerView.Adapter<VH> {

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View page = LayoutInflater.from(parent.getContext()).inflate(mAdapter.getLayoutId(viewType), parent, false);
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return mAdapter.createViewHolder(page, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            holder.bindData(getData().get(position), position, getItemCount());
            holder.itemView.setOnClickListener(v -> {
                if (mPageClickListener != null) {
                    mPageClickListener.onPageClick(holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return getData().size();
        }
    }

    /**
     * A row of dots with the checked one drawn over the current page's dot.
     */
    private static class Indicator extends View {

        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int mCount;
        int mWidth;
        int mGap;
        int mSlideMode;
        int mNormalColor = Color.LTGRAY;
        int mCheckedColor = Color.WHITE;
        float mPosition;

        Indicator(Context context) {
            super(context);
            mWidth = mGap = (int) (8 * context.getResources().getDisplayMetrics().density);
        }

        void moveTo(float position) {
            mPosition = position;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(mCount > 1 ? mCount * mWidth + (mCount - 1) * mGap : 0, mWidth);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mCount < 2) {
                return;
            }
            float r = mWidth / 2f;
            mPaint.setColor(mNormalColor);
            for (int i = 0; i < mCount; i++) {
                canvas.drawCircle(i * (mWidth + mGap) + r, r, r, mPaint);
            }
            mPaint.setColor(mCheckedColor);
            canvas.drawCircle(Math.min(mPosition, mCount - 1) * (mWidth + mGap) + r, r, r, mPaint);
        }
    }
}

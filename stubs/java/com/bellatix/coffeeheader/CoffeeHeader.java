// Stand-in for the CoffeeHeader library (com.bellatix.coffeeheader, not served): a SmartRefreshLayout header that
// draws a coffee cup with plain Canvas calls and shows the refresh state as text. The checked-in
// com.bellatix.coffeeheader.R holds stale ids and is not used.
package com.bellatix.coffeeheader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The cup fills with coffee as the header is pulled down, steams once it can be released, and the
 * text under it names the state: 下拉刷新, 释放刷新, 正在刷新, 刷新完成 or 刷新失败.
 */
public class CoffeeHeader extends SimpleComponent implements RefreshHeader {

    private static final int CUP_COLOR = Color.WHITE;
    private static final int OUTLINE_COLOR = 0xFF8D6E63;
    private static final int COFFEE_COLOR = 0xFF6D4C41;
    private static final int STEAM_COLOR = 0xFFBDBDBD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final TextView mStateText;
    private final float mDensity;
    private float mPercent;
    private boolean mSteaming;

    public CoffeeHeader(Context context) {
        super(context, null, 0);
        setWillNotDraw(false);
        mDensity = getResources().getDisplayMetrics().density;
        mStateText = new TextView(context);
        mStateText.setTextSize(12);
        mStateText.setTextColor(OUTLINE_COLOR);
        mStateText.setGravity(Gravity.CENTER);
        mStateText.setText("下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (4 * mDensity);
        addView(mStateText, lp);
        setMinimumHeight((int) (60 * mDensity));
    }

    /** The header is as tall as it is set (60dp unless the layout fixes it): the text sits at its bottom. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : getSuggestedMinimumHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        mPercent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    @Override
    public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mSteaming = false;
                mStateText.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                mSteaming = true;
                mStateText.setText("释放刷新");
                break;
            case RefreshReleased:
            case Refreshing:
                mSteaming = true;
                mPercent = 1;
                mStateText.setText("正在刷新");
                break;
            default:
                break;
        }
        invalidate();
    }

    @Override
    public int onFinish(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, boolean success) {
        mSteaming = false;
        mStateText.setText(success ? "刷新完成" : "刷新失败");
        invalidate();
        return 300;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = mDensity;
        float cupW = 26 * d, cupH = 22 * d;
        float textTop = mStateText.getTop() > 0 ? mStateText.getTop() : getHeight() - 20 * d;
        float left = (getWidth() - cupW) / 2f;
        float bottom = textTop - 4 * d;
        float top = bottom - cupH;
        if (top < 12 * d) {
            return;
        }
        // Saucer.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(OUTLINE_COLOR);
        mRect.set(left - 6 * d, bottom - 2 * d, left + cupW + 6 * d, bottom + 2 * d);
        canvas.drawRoundRect(mRect, 2 * d, 2 * d, mPaint);
        // Cup body.
        mPaint.setColor(CUP_COLOR);
        mRect.set(left, top, left + cupW, bottom - 2 * d);
        canvas.drawRoundRect(mRect, 5 * d, 5 * d, mPaint);
        // Coffee, rising with the pull.
        float level = (bottom - 4 * d) - (cupH - 6 * d) * mPercent;
        if (mPercent > 0) {
            mPaint.setColor(COFFEE_COLOR);
            mRect.set(left + 2 * d, level, left + cupW - 2 * d, bottom - 4 * d);
            canvas.drawRoundRect(mRect, 4 * d, 4 * d, mPaint);
        }
        // Outline and handle.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * d);
        mPaint.setColor(OUTLINE_COLOR);
        mRect.set(left, top, left + cupW, bottom - 2 * d);
        canvas.drawRoundRect(mRect, 5 * d, 5 * d, mPaint);
        mRect.set(left + cupW - 4 * d, top + 4 * d, left + cupW + 8 * d, top + 14 * d);
        canvas.drawArc(mRect, -90, 180, false, mPaint);
        // Steam once the header can be released.
        if (mSteaming) {
            mPaint.setColor(STEAM_COLOR);
            for (int i = 0; i < 3; i++) {
                float x = left + cupW * (i + 1) / 4f;
                canvas.drawLine(x, top - 3 * d, x + 2 * d, top - 10 * d, mPaint);
            }
        }
    }
}

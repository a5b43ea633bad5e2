/*
 * Draws a badge sized to its text. onMeasure fits the text height plus stroke and padding. onDraw
 * fills and outlines a rectangle whose corner radius is half its height, then centers the text.
 * Setters that change size request a layout as well as a redraw, while color setters only redraw.
 * A null mText is the hidden state.
 */
package com.mellavik.component_ui.widget.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Count badge: a pill (a circle for one character) filled with the badge color, an optional
 * stroke, and the text centered on it. show(null) or hide() draws nothing and measures 0x0.
 */
public class BadgeView extends View implements Badge {
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private String mText;
    private int mStrokeWidth;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(Color.RED);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The default 10sp goes through the setter so the pixel conversion uses the current
        // display metrics.
        setBadgeTextSize(10);
    }

    @Override
    public void show(String text) {
        mText = text;
        // A layout is requested because the width depends on the text length.
        requestLayout();
        invalidate();
    }

    @Override
    public void hide() {
        show(null);
    }

    @Override
    public void setBadgeTextColor(int textColor) {
        mTextPaint.setColor(textColor);
        invalidate();
    }

    @Override
    public void setBadgeBackgroundColor(int badgeColor) {
        mBgPaint.setColor(badgeColor);
        invalidate();
    }

    /**
     * Colors the badge, not the whole view rectangle.
     */
    @Override
    public void setBackgroundColor(int color) {
        setBadgeBackgroundColor(color);
    }

    @Override
    public void setBadgeStroke(int width, int colour) {
        mStrokeWidth = width;
        mStrokePaint.setStrokeWidth(width);
        mStrokePaint.setColor(colour);
        requestLayout();
        invalidate();
    }

    public void setStroke(int width, int colour) {
        setBadgeStroke(width, colour);
    }

    /**
     * @param textSize in sp
     */
    @Override
    public void setBadgeTextSize(float textSize) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    /**
     * The badge cannot be dragged away; the call is accepted and does nothing.
     */
    public void setCanDrag(boolean canDrag) {
    }

    /**
     * An empty string still counts as text, so show("") draws an empty circle.
     */
    private boolean hasText() {
        return mText != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        if (hasText()) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Height is the font's ascent-to-descent span plus the stroke on both sides and the
            // vertical padding.
            h = (int) Math.ceil(fm.descent - fm.ascent) + 2 * mStrokeWidth + getPaddingTop() + getPaddingBottom();
            // Width adds half the height as end caps around the text and is never less than the
            // height, so one character gives a circle. For example, with height 30 and text 8px
            // wide, 8 + 15 = 23 < 30, so the width is 30.
            w = Math.max(h, (int) Math.ceil(mTextPaint.measureText(mText)) + h / 2 + 2 * mStrokeWidth
                    + getPaddingLeft() + getPaddingRight());
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasText()) {
            return;
        }
        // The rect is inset by half the stroke so the stroke, which is centered on the rect edge,
        // stays inside the view.
        float half = mStrokeWidth / 2f;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = mRect.height() / 2;
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        if (mStrokeWidth > 0) {
            canvas.drawRoundRect(mRect, radius, radius, mStrokePaint);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifts the baseline so the middle of ascent and descent sits at the view center. Ascent
        // is negative, so ascent -28 and descent 8 at height 40 give 20 + 10 = 30.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mText, getWidth() / 2f, baseline, mTextPaint);
    }
}

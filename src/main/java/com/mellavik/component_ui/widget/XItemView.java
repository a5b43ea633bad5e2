/*
 * Draws one settings-style row on its own canvas. An optional icon and a title sit on the left; a
 * content string and then an optional arrow icon sit on the right. Everything is centered on the
 * vertical middle of the padded area. init fills the fields from attributes. The two
 * invalidate…Measurements methods turn the current text, color and size into paint settings, plus
 * the cached width and baseline offset that onDraw relies on. Setters for text, color and size
 * rerun those methods before invalidating, while drawable and padding setters only invalidate.
 * onMeasure takes the full offered width and, unless the height is exact, sizes the height from
 * the padding, the title text size and the title icon.
 */
package com.mellavik.component_ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.mellavik.component_ui.R;

public class XItemView extends View {

    private Drawable mTitleDrawable; // 标题旁边的 drawable
    private float mTitleDrawablePadding = 0; // 标题drawable 内边距

    private String mTitleString = ""; // 标题String

    private int mTitleColor = Color.GRAY;
    /**
     * Used as pixels, because it goes straight to setTextSize and getDimension returns pixels. The
     * default 14 is therefore 14 px, not 14 sp.
     */
    private float mTitleDimension = 14; // 字体大小

    /**
     * Cached by invalidateTitleTextPaintAndMeasurements. onDraw reads these values instead of
     * measuring, so they must be refreshed after any change to the title text or style.
     */
    private float mTitleTextWidth = 0;
    /**
     * This is not the full text height but the offset from the vertical center down to a baseline
     * that centers the glyphs.
     */
    private float mTitleTextHeight = 0;
    private TextPaint mTitleTextPaint;

    private String mContentString = ""; // 内容String

    private int mContentColor = Color.GRAY;
    private float mContentDimension = 14; // 字体大小

    private float mContentTextWidth = 0;
    private float mContentTextHeight = 0;
    private TextPaint mContentTextPaint;

    private Drawable mArrowDrawable; // 右侧箭头 drawable
    private float mArrowDrawablePadding = 0; // 箭头drawable 内边距

    public XItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public XItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public XItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public XItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Each attribute overrides its field default only when it is present in XML or the style, so
     * any missing attribute keeps the value declared above. The default style resource from the
     * four-argument constructor goes only to super; 0 is used here.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Load attributes
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.XItemView, defStyleAttr, 0);

        if (typedArray.hasValue(R.styleable.XItemView_titleString)) {
            mTitleString = typedArray.getString(
                    R.styleable.XItemView_titleString);
        }

        if (typedArray.hasValue(R.styleable.XItemView_titleColor)) {
            mTitleColor = typedArray.getColor(
                    R.styleable.XItemView_titleColor,
                    mTitleColor);
        }

        if (typedArray.hasValue(R.styleable.XItemView_titleDimension)) {
            mTitleDimension = typedArray.getDimension(
                    R.styleable.XItemView_titleDimension,
                    mTitleDimension);
        }

        if (typedArray.hasValue(R.styleable.XItemView_contentString)) {
            mContentString = typedArray.getString(
                    R.styleable.XItemView_contentString);
        }

        if (typedArray.hasValue(R.styleable.XItemView_contentColor)) {
            mContentColor = typedArray.getColor(
                    R.styleable.XItemView_contentColor,
                    mContentColor);
        }

        if (typedArray.hasValue(R.styleable.XItemView_contentDimension)) {
            mContentDimension = typedArray.getDimension(
                    R.styleable.XItemView_contentDimension,
                    mContentDimension);
        }

        if (typedArray.hasValue(R.styleable.XItemView_titleDrawablePadding)) {
            mTitleDrawablePadding = typedArray.getDimension(
                    R.styleable.XItemView_titleDrawablePadding,
                    mTitleDrawablePadding);
        }

        if (typedArray.hasValue(R.styleable.XItemView_arrowDrawablePadding)) {
            mArrowDrawablePadding = typedArray.getDimension(
                    R.styleable.XItemView_arrowDrawablePadding,
                    mArrowDrawablePadding);
        }

        if (typedArray.hasValue(R.styleable.XItemView_titleDrawable)) {
            mTitleDrawable = typedArray.getDrawable(
                    R.styleable.XItemView_titleDrawable);
        }

        if (typedArray.hasValue(R.styleable.XItemView_arrowDrawable)) {
            mArrowDrawable = typedArray.getDrawable(
                    R.styleable.XItemView_arrowDrawable);
        }

        // Recycling returns the array to the framework, so it must follow the last read; nothing
        // below touches it.
        typedArray.recycle();

        // Set up a default TextPaint object
        mTitleTextPaint = new TextPaint();
        // Left alignment makes each drawText x the text's left edge. onDraw depends on this when
        // it subtracts the content width to right-align the content.
        mTitleTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTitleTextPaint.setTextAlign(Paint.Align.LEFT);

        // Set up a default TextPaint object
        mContentTextPaint = new TextPaint();
        mContentTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mContentTextPaint.setTextAlign(Paint.Align.LEFT);

        // Update TextPaint and text measurements from attributes
        invalidateTitleTextPaintAndMeasurements();
        // Runs after the attribute reads and after the paints are created, because it needs both.
        invalidateContentTextPaintAndMeasurements();
    }

    private void invalidateTitleTextPaintAndMeasurements() {
        mTitleTextPaint.setTextSize(mTitleDimension);
        mTitleTextPaint.setColor(mTitleColor);
        mTitleTextWidth = mTitleTextPaint.measureText(mTitleString);

        Paint.FontMetrics fontMetrics = mTitleTextPaint.getFontMetrics();
        // Half of the ascent height minus the descent is the shift from the center line to a
        // baseline that centers the ascent-to-descent box. Example: ascent -30 and descent 8 give
        // 11, so the text spans from center-19 to center+19.
        mTitleTextHeight = (-fontMetrics.ascent - fontMetrics.descent) / 2;
    }

    private void invalidateContentTextPaintAndMeasurements() {
        mContentTextPaint.setTextSize(mContentDimension);
        mContentTextPaint.setColor(mContentColor);
        mContentTextWidth = mContentTextPaint.measureText(mContentString);

        Paint.FontMetrics fontMetrics = mContentTextPaint.getFontMetrics();
        // Same centering offset as the title, computed from the content paint's own size.
        mContentTextHeight = (-fontMetrics.ascent - fontMetrics.descent) / 2;
    }

    /**
     * Height rule for onMeasure. UNSPECIFIED and AT_MOST both use top plus bottom padding plus the
     * larger of two values: the title text size truncated to int, and the title icon's intrinsic
     * height. The content text and the arrow play no part, and the AT_MOST result is not limited
     * to specSize. Example: padding 10 and 10, size 14 and icon 24 give 44. EXACTLY keeps the
     * parent's size.
     */
    private int getChildMaxHeight(int result, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = getPaddingTop() + getPaddingBottom()
                        + Math.max((int) mTitleDimension, mTitleDrawable == null ? 0 : mTitleDrawable.getIntrinsicHeight());
                break;
            case MeasureSpec.AT_MOST:
                result = getPaddingTop() + getPaddingBottom()
                        + Math.max((int) mTitleDimension, mTitleDrawable == null ? 0 : mTitleDrawable.getIntrinsicHeight());
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Refreshes the title paint and metrics from the current fields. The content measurements
        // are refreshed only by init and the content setters.
        invalidateTitleTextPaintAndMeasurements();

        int contentHeight = getMinimumHeight();

        contentHeight = getChildMaxHeight(contentHeight, heightMeasureSpec);

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(measuredWidth, contentHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the title drawable image
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int edgeHeight = contentHeight / 2;
        float drawableWidth = 0;
        int currentHeight;
        float left = 0, right = 0;

        currentHeight = edgeHeight + getPaddingTop();
        left = getPaddingLeft();
        drawableWidth += left;
        if (mTitleDrawable != null) {
            int width = mTitleDrawable.getIntrinsicWidth();
            int height = mTitleDrawable.getIntrinsicHeight();
            // Centers the icon on that line using its intrinsic size. With integer halves an odd
            // height loses a pixel: 25 gives 12 above the line and 12 below.
            mTitleDrawable.setBounds(getPaddingLeft(), currentHeight - (height / 2), (int) (drawableWidth + width), currentHeight + (height / 2));
            mTitleDrawable.draw(canvas);
            // The gap is added only when an icon exists, so without one the title starts right at
            // paddingLeft.
            drawableWidth += width + mTitleDrawablePadding;
        }

        // Draw the title text
        canvas.drawText(mTitleString, drawableWidth, currentHeight + mTitleTextHeight, mTitleTextPaint);

        // Works leftward from the inner right edge: first the arrow, then its gap, then the
        // content width. The result is the left x for the left-aligned content text.
        currentHeight = edgeHeight + getPaddingTop();
        right = getWidth() - getPaddingRight();
        drawableWidth = right;
        if (mArrowDrawable != null) {
            int width = mArrowDrawable.getIntrinsicWidth();
            int height = mArrowDrawable.getIntrinsicHeight();
            drawableWidth -= width;
            mArrowDrawable.setBounds((int) drawableWidth, currentHeight - (height / 2), (int) (drawableWidth + width), currentHeight + (height / 2));
            mArrowDrawable.draw(canvas);
            // The padding is the gap between the content and the arrow. Example: width 300,
            // paddingRight 16, arrow 24 and padding 8 put the arrow at 260 to 284 and end the
            // content at 252.
            drawableWidth -= mArrowDrawablePadding;
        }
        // Without an arrow, this puts the content's right edge exactly at width minus
        // paddingRight. Content longer than the free space extends leftward over the title, since
        // nothing here clips or shortens it.
        drawableWidth -= mContentTextWidth;

        // Draw the content text
        canvas.drawText(mContentString, drawableWidth, currentHeight + mContentTextHeight, mContentTextPaint);
    }

    public Drawable getmTitleDrawable() {
        return mTitleDrawable;
    }

    /**
     * Redraws without requesting a layout, so a taller icon changes the measured height only when
     * some other cause triggers a measure pass.
     */
    public void setmTitleDrawable(Drawable mTitleDrawable) {
        this.mTitleDrawable = mTitleDrawable;
        invalidate();
    }

    public float getmTitleDrawablePadding() {
        return mTitleDrawablePadding;
    }

    public void setmTitleDrawablePadding(float mTitleDrawablePadding) {
        this.mTitleDrawablePadding = mTitleDrawablePadding;
        invalidate();
    }

    public String getmTitleString() {
        return mTitleString;
    }

    /**
     * Recomputes the cached width before invalidating, because onDraw uses the cached value.
     */
    public void setmTitleString(String mTitleString) {
        this.mTitleString = mTitleString;
        invalidateTitleTextPaintAndMeasurements();
        invalidate();
    }

    public int getmTitleColor() {
        return mTitleColor;
    }

    public void setmTitleColor(int mTitleColor) {
        this.mTitleColor = mTitleColor;
        invalidateTitleTextPaintAndMeasurements();
        invalidate();
    }

    public float getmTitleDimension() {
        return mTitleDimension;
    }

    /**
     * Redraws without requesting a layout, so the height from getChildMaxHeight follows the new
     * size only at the next measure pass.
     */
    public void setmTitleDimension(float mTitleDimension) {
        this.mTitleDimension = mTitleDimension;
        invalidateTitleTextPaintAndMeasurements();
        invalidate();
    }

    public String getmContentString() {
        return mContentString;
    }

    public void setmContentString(String mContentString) {
        // Null becomes an empty string, so measureText and drawText always receive a non-null
        // value.
        this.mContentString = mContentString == null ? "" : mContentString;
        invalidateContentTextPaintAndMeasurements();
        invalidate();
    }

    public int getmContentColor() {
        return mContentColor;
    }

    public void setmContentColor(int mContentColor) {
        this.mContentColor = mContentColor;
        invalidateContentTextPaintAndMeasurements();
        invalidate();
    }

    public float getmContentDimension() {
        return mContentDimension;
    }

    public void setmContentDimension(float mContentDimension) {
        this.mContentDimension = mContentDimension;
        invalidateContentTextPaintAndMeasurements();
        invalidate();
    }

    public Drawable getmArrowDrawable() {
        return mArrowDrawable;
    }

    /**
     * Only redraws, because onDraw reads the arrow's intrinsic size on every pass and there is no
     * cached value to update.
     */
    public void setmArrowDrawable(Drawable mArrowDrawable) {
        this.mArrowDrawable = mArrowDrawable;
        invalidate();
    }

    public float getmArrowDrawablePadding() {
        return mArrowDrawablePadding;
    }

    public void setmArrowDrawablePadding(float mArrowDrawablePadding) {
        this.mArrowDrawablePadding = mArrowDrawablePadding;
        invalidate();
    }
}

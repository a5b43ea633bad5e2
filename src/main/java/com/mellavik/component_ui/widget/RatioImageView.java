package com.mellavik.component_ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that keeps a width/height ratio. The free side (the one not given an exact size) is
 * computed from the other; a ratio of 0 or less, or NaN (a URL without a size), leaves the normal
 * measuring alone.
 */
public class RatioImageView extends AppCompatImageView {
    private float mRatio;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param ratio width / height
     */
    public void setRatio(float ratio) {
        if (ratio != mRatio) {
            mRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // NaN > 0 is false, so a NaN ratio is skipped here too.
        if (!(mRatio > 0)) {
            return;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width / mRatio));
        } else if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = getMeasuredHeight();
            setMeasuredDimension(Math.round(height * mRatio), height);
        }
    }
}

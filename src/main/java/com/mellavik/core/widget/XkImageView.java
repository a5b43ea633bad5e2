/*
 * Adapts RatioImageView to the VirtualView IView interface, so the engine's measure and layout
 * calls go straight to the standard Android measure and layout. Every constructor sets the FIT_XY
 * scale type. Measured sizes are reported back from getMeasuredWidth and getMeasuredHeight.
 */
package com.mellavik.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellavik.component_ui.widget.RatioImageView;
import com.tmall.wireless.vaf.virtualview.core.IView;

public class XkImageView extends RatioImageView implements IView {
    public XkImageView(Context context) {
        super(context);
        init();
    }

    public XkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // FIT_XY is only the default. XkImage replaces it when parsing finishes.
        this.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        // measureComponent and onComMeasure both call measure, so either entry point gives the
        // same result.
        measure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void comLayout(int l, int t, int r, int b) {
        // comLayout and onComLayout both position the view with the given edges. The changed flag
        // is ignored.
        layout(l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }
}

/*
 * EditText that adds and removes its end compound drawable as focus and text change, and clears
 * itself when that drawable is tapped. init picks the icon once, and updateClearIcon is where it
 * is shown or hidden. onTouchEvent hit-tests the icon's area on each tap.
 */
package com.mellavik.component_ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.mellavik.component_ui.R;

/**
 * EditText with a clear icon at its end. The icon shows while the field has focus and holds text;
 * tapping it empties the field.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * An end drawable set in XML is used as the icon; otherwise the default clear icon, sized to
     * the text.
     */
    private void init() {
        // Index 2 is the right drawable in the left, top, right, bottom array.
        Drawable end = getCompoundDrawables()[2];
        if (end == null) {
            end = ContextCompat.getDrawable(getContext(), R.drawable.ui_ic_clear);
            // For example, 14sp text at density 3 is 42px, which gives a 50px icon.
            int size = Math.round(getTextSize() * 1.2f);
            end.setBounds(0, 0, size, size);
        } else if (end.getBounds().isEmpty()) {
            // setCompoundDrawables draws a drawable within its bounds, so one with empty bounds is
            // given its intrinsic size.
            end.setBounds(0, 0, end.getIntrinsicWidth(), end.getIntrinsicHeight());
        }
        mClearDrawable = end;
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Called from TextView's constructor through onTextChanged before init has run.
        if (mClearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The drawables are replaced only when visibility actually changes, not on every
        // keystroke.
        if ((drawables[2] != null) != visible) {
            // The left, top and bottom drawables are passed back unchanged.
            setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The touch area spans the icon width plus the compound drawable padding, measured
            // from the inner right edge. For example, width 600, right padding 20, icon 50 and
            // drawable padding 10 give x from 520 to 580.
            int left = right - mClearDrawable.getBounds().width() - getCompoundDrawablePadding();
            if (event.getX() >= left && event.getX() <= right) {
                setText("");
            }
        }
        // The event is passed on in every case, so the same tap still gives the field focus and
        // cursor handling.
        return super.onTouchEvent(event);
    }
}

/*
 * A RadioGroup that keeps a single selection among RadioButtons nested one level inside child
 * layouts, such as a row holding two buttons. When a ViewGroup child is added, its direct
 * RadioButton children are recorded in buttons and given a touch listener. When a finger lifts on
 * one, that button is checked, every other RadioButton directly in the group or one level down is
 * unchecked, and the custom listener is told. clearCheck and checkFirst work on the recorded list.
 */
package com.mellavik.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：自定义RadioGroup，可支持多个RadioButton子条目分为不同的parent，比如一行内可能有两个RadioButton
 */
public class MultiLineWrapRadioGroup extends RadioGroup {

    /**
     * Custom listener, kept here and not handed to RadioGroup, so it fires only from the touch
     * handler of nested buttons.
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    public MultiLineWrapRadioGroup(Context context) {
        super(context);
    }

    public MultiLineWrapRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The parameter is the nested interface below, not RadioGroup's own listener type, so this is
     * an overload.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only direct RadioButton children of an added layout are recorded; buttons nested deeper
        // are not tracked.
        if (child instanceof ViewGroup) {
            for (int item = 0, size = ((ViewGroup) child).getChildCount(); item < size; item++) {
                View view = ((ViewGroup) child).getChildAt(item);
                if (view instanceof RadioButton) {
                    final RadioButton button = (RadioButton) view;
                    addButtons(button);
                    // Returns true, so the button's own click handling never runs. The handler
                    // acts once per tap, when the finger is lifted; a cancelled gesture selects
                    // nothing.
                    button.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() != MotionEvent.ACTION_UP) return true;
                            // Checks the tapped button first; checkRadioButton then skips it while
                            // unchecking the rest.
                            button.setChecked(true);
                            checkRadioButton(button);
                            if (onCheckedChangeListener != null)
                                onCheckedChangeListener.onCheckedChanged(MultiLineWrapRadioGroup.this, button, button.getId());
                            return true;
                        }
                    });
                }
            }
        }
        // The child is attached whether or not it held buttons, so plain views and direct
        // RadioButtons reach RadioGroup unchanged.
        super.addView(child, index, params);
    }

    /**
     * 本控件内嵌套在子布局中的RadioButton集合
     */
    private List<RadioButton> buttons;

    /**
     * The list is created on first use and keeps insertion order, so index 0 is the first nested
     * button found.
     */
    private void addButtons(RadioButton radioButton) {
        if (buttons == null)
            buttons = new ArrayList<>();
        buttons.add(radioButton);
    }

    @Override
    public void clearCheck() {
        // Nested buttons are unchecked here because RadioGroup's own clearCheck only knows its
        // direct children.
        if (buttons != null)
            for (RadioButton button : buttons) {
                button.setChecked(false);
            }
        super.clearCheck();
    }

    /**
     * Returns null when no nested button was ever recorded; otherwise checks the first one and
     * returns its tag as text, so that button needs a tag. Other buttons are not unchecked and the
     * listener is not called.
     */
    public CharSequence checkFirst() {
        if (buttons != null) {
            buttons.get(0).setChecked(true);
            return buttons.get(0).getTag().toString();
        }
        return null;
    }

    /**
     * Example: two rows of two buttons; tapping the first button of row two unchecks the other
     * three, wherever they sit.
     */
    private void checkRadioButton(RadioButton radioButton) {
        for (int outer = 0, outerSize = getChildCount(); outer < outerSize; outer++) {
            View v = getChildAt(outer);
            if (v instanceof RadioButton) {
                if (v != radioButton) {
                    ((RadioButton) v).setChecked(false);
                }
            } else if (v instanceof ViewGroup) {
                for (int inner = 0, size = ((ViewGroup) v).getChildCount(); inner < size; inner++) {
                    View view = ((ViewGroup) v).getChildAt(inner);
                    if (view instanceof RadioButton) {
                        RadioButton button = (RadioButton) view;
                        if (button != radioButton)
                            button.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Unlike RadioGroup's callback, this one also passes the chosen button itself.
     */
    public interface OnCheckedChangeListener {
        /**
         * <p>Called when the checked radio button has changed.</p>
         *
         * @param group     the group in which the checked radio button has changed
         * @param button    选中的rb
         * @param checkedId the unique identifier of the newly checked radio button
         */
        void onCheckedChanged(RadioGroup group, RadioButton button, int checkedId);
    }
}

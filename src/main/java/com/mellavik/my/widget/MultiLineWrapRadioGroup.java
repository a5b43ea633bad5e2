/*
 * Lets a RadioGroup lay its radio buttons out in several rows by nesting them one level deep
 * inside child layouts, and keeps them mutually exclusive by hand. When a row is added, its
 * RadioButtons are recorded and given a touch listener. Lifting a finger on one checks it,
 * unchecks every other RadioButton found among the group's direct children and their children, and
 * reports the choice to the listener set through this class's own setter. clearCheck and
 * checkFirst work on the recorded buttons.
 */
package com.mellavik.my.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiLineWrapRadioGroup extends RadioGroup {
    /**
     * Holds the nested buttons in the order their rows were added. It stays null until the first
     * one is found, which checkFirst and clearCheck test for.
     */
    private List<RadioButton> buttons;
    private OnCheckedChangeListener onCheckedChangeListener;

    public MultiLineWrapRadioGroup(Context context) {
        super(context);
    }

    public MultiLineWrapRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This setter takes this class's own listener type, so it overloads RadioGroup's setter rather
     * than replacing it; selections of nested buttons are reported only to the listener stored
     * here.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // radio buttons nested one level deep are tracked and checked manually
        if (child instanceof ViewGroup) {
            // Only buttons already inside the row when the row is added are found here. A
            // RadioButton added straight to the group, or added to a row later, is not recorded
            // and gets no touch listener.
            final int childCount = ((ViewGroup) child).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = ((ViewGroup) child).getChildAt(i);
                if (view instanceof RadioButton) {
                    final RadioButton button = (RadioButton) view;
                    addButtons(button);
                    // The listener returns true, so the button's own click handling never runs.
                    // The check and the callback run once, when the finger is lifted; a cancelled
                    // gesture selects nothing.
                    button.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() != MotionEvent.ACTION_UP) return true;
                            button.setChecked(true);
                            checkRadioButton(button);
                            if (null != onCheckedChangeListener) {
                                onCheckedChangeListener.onCheckedChanged(MultiLineWrapRadioGroup.this, button, button.getId());
                            }
                            return true;
                        }
                    });
                }
            }
        }
        super.addView(child, index, params);
    }

    private void addButtons(final RadioButton button) {
        if (null == buttons) {
            buttons = new ArrayList<>();
        }
        buttons.add(button);
    }

    @Override
    public void clearCheck() {
        if (null != buttons) {
            for (RadioButton button : buttons) {
                button.setChecked(false);
            }
        }
        // The recorded nested buttons are unchecked first; super then resets the group's own
        // checked state.
        super.clearCheck();
    }

    /**
     * Checks the first recorded button without unchecking the others or calling the listener, and
     * returns its tag as text, so that button must carry a tag. Returns null when no nested button
     * was ever recorded.
     */
    public CharSequence checkFirst() {
        if (null != buttons) {
            buttons.get(0).setChecked(true);
            return buttons.get(0).getTag().toString();
        }
        return null;
    }

    private void checkRadioButton(RadioButton button) {
        // Scans two levels only: direct RadioButton children, and RadioButtons inside direct child
        // layouts. The chosen button is skipped so it stays checked; with rows holding A, B and C,
        // D, touching C unchecks A, B and D.
        final int radioCount = getChildCount();
        for (int i = 0; i < radioCount; i++) {
            View view = getChildAt(i);
            if (view instanceof RadioButton) {
                if (view != button) {
                    ((RadioButton) view).setChecked(false);
                }
            } else if (view instanceof ViewGroup) {
                final int childCount = ((ViewGroup) view).getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View childView = ((ViewGroup) view).getChildAt(j);
                    if (childView instanceof RadioButton) {
                        final RadioButton childButton = (RadioButton) childView;
                        if (childButton != button) {
                            childButton.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, RadioButton groupRadioButton, int checkedId);
    }
}

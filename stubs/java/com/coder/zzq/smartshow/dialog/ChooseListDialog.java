// Stand-in for SmartShow (com.coder.zzq.smartshow, not served): dialogs built on androidx AppCompatDialog that show
// a title, a message or body, and buttons with the given texts, and call the project's listeners.
package com.coder.zzq.smartshow.dialog;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of items to choose from, one at a time unless the choice mode is
 * {@link ListView#CHOICE_MODE_MULTIPLE}. Confirm hands a {@link ChooseResult} to the listener;
 * with nothing chosen it does nothing.
 */
public class ChooseListDialog extends MessageDialog<ChooseListDialog> {

    private List<?> mItems = Collections.emptyList();
    private int mChoiceMode;
    private int[] mDefaultChoosePos = new int[0];
    private int[] mLastChosenPos;
    private int mCheckMarkPos = Gravity.START;
    private int mCheckMarkColorRes;
    private boolean mKeepChosenPosByLast;
    private final List<CompoundButton> mRows = new ArrayList<>();

    public ChooseListDialog items(List<?> items) {
        mItems = items == null ? Collections.emptyList() : items;
        return this;
    }

    public ChooseListDialog choiceMode(int choiceMode) {
        mChoiceMode = choiceMode;
        return this;
    }

    public ChooseListDialog defaultChoosePos(int... positions) {
        mDefaultChoosePos = positions;
        return this;
    }

    /**
     * @param gravity Gravity.START/LEFT puts the check mark before the text, END/RIGHT after it
     */
    public ChooseListDialog checkMarkPos(int gravity) {
        mCheckMarkPos = gravity;
        return this;
    }

    public ChooseListDialog checkMarkColorRes(int colorRes) {
        mCheckMarkColorRes = colorRes;
        return this;
    }

    /**
     * @param keep true: each show starts from the last confirmed choice instead of the default one
     */
    public ChooseListDialog keepChosenPosByLast(boolean keep) {
        mKeepChosenPosByLast = keep;
        return this;
    }

    @Override
    protected void initBody(AppCompatDialog dialog, FrameLayout bodyViewWrapper) {
        super.initBody(dialog, bodyViewWrapper);
        boolean multiple = mChoiceMode == ListView.CHOICE_MODE_MULTIPLE;
        LinearLayout list = multiple ? new LinearLayout(bodyViewWrapper.getContext()) : new RadioGroup(bodyViewWrapper.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int[] chosen = mKeepChosenPosByLast && mLastChosenPos != null ? mLastChosenPos : mDefaultChoosePos;
        mRows.clear();
        for (int i = 0; i < mItems.size(); i++) {
            Object item = mItems.get(i);
            CompoundButton row = multiple ? new CheckBox(list.getContext()) : new RadioButton(list.getContext());
            row.setId(View.generateViewId());
            row.setText(item instanceof StringItem ? ((StringItem) item).getString() : String.valueOf(item));
            row.setTextSize(15);
            row.setMinHeight(dp(list.getContext(), 44));
            if (mCheckMarkPos == Gravity.END || mCheckMarkPos == Gravity.RIGHT) {
                row.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            if (mCheckMarkColorRes != 0) {
                row.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(list.getContext(), mCheckMarkColorRes)));
            }
            list.addView(row);
            mRows.add(row);
            for (int pos : chosen) {
                if (pos == i) {
                    row.setChecked(true);
                }
            }
        }
        ScrollView scroll = new ScrollView(bodyViewWrapper.getContext());
        scroll.addView(list);
        bodyViewWrapper.addView(scroll);
    }

    @Override
    protected void onConfirmClick() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < mRows.size(); i++) {
            if (mRows.get(i).isChecked()) {
                positions.add(i);
            }
        }
        if (positions.isEmpty()) {
            return;
        }
        mLastChosenPos = new int[positions.size()];
        Object[] items = new Object[positions.size()];
        for (int i = 0; i < items.length; i++) {
            mLastChosenPos[i] = positions.get(i);
            items[i] = mItems.get(positions.get(i));
        }
        onBtnClick(mConfirmListener, DialogInterface.BUTTON_POSITIVE, new ChooseResult(items));
    }
}

// Stand-in for SmartShow (com.coder.zzq.smartshow, not served): dialogs built on androidx AppCompatDialog that show
// a title, a message or body, and buttons with the given texts, and call the project's listeners.
package com.coder.zzq.smartshow.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A text field; confirm hands the typed text to the listener as data. The length limit is shown
 * as a counter and not enforced, so the listener decides about longer input.
 */
public class InputTextDialog extends MessageDialog<InputTextDialog> {

    private CharSequence mDefaultFill;
    private int mAtMost;
    private boolean mClearInputPerShow;
    private String mLastInput;
    private EditText mInput;

    public InputTextDialog textOfDefaultFill(CharSequence text) {
        mDefaultFill = text;
        return this;
    }

    public InputTextDialog inputAtMost(int atMost) {
        mAtMost = atMost;
        return this;
    }

    /**
     * @param clear true: each show starts from the default text; false: from the last typed text
     */
    public InputTextDialog clearInputPerShow(boolean clear) {
        mClearInputPerShow = clear;
        return this;
    }

    @Override
    protected void initBody(AppCompatDialog dialog, FrameLayout bodyViewWrapper) {
        super.initBody(dialog, bodyViewWrapper);
        LinearLayout box = new LinearLayout(bodyViewWrapper.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        mInput = new EditText(bodyViewWrapper.getContext());
        mInput.setHint("请输入");
        mInput.setText(mClearInputPerShow || mLastInput == null ? mDefaultFill : mLastInput);
        mInput.setSelection(mInput.getText().length());
        box.addView(mInput);
        if (mAtMost > 0) {
            final TextView counter = text(bodyViewWrapper.getContext(), "", 12, 0xFF999999);
            counter.setGravity(android.view.Gravity.END);
            box.addView(counter);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    counter.setText(s.length() + "/" + mAtMost);
                    counter.setTextColor(s.length() > mAtMost ? 0xFFE53935 : 0xFF999999);
                }
            };
            mInput.addTextChangedListener(watcher);
            watcher.afterTextChanged(mInput.getText());
        }
        bodyViewWrapper.addView(box);
    }

    @Override
    protected void onConfirmClick() {
        mLastInput = mInput.getText().toString();
        onBtnClick(mConfirmListener, DialogInterface.BUTTON_POSITIVE, mLastInput);
    }
}

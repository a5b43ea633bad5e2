// Stand-in for SmartShow (com.coder.zzq.smartshow, not served): dialogs built on androidx AppCompatDialog that show
// a title, a message or body, and buttons with the given texts, and call the project's listeners.
package com.coder.zzq.smartshow.dialog;

import android.content.DialogInterface;
import android.widget.LinearLayout;

/**
 * A message dialog with a cancel button ("取消" unless given) left of the confirm button.
 */
public class EnsureDialog extends MessageDialog<EnsureDialog> {

    private CharSequence mCancelText = "取消";
    private DialogBtnClickListener<EnsureDialog> mCancelListener;

    public EnsureDialog cancelBtn(CharSequence text, DialogBtnClickListener<EnsureDialog> listener) {
        mCancelText = text;
        mCancelListener = listener;
        return this;
    }

    @Override
    protected void addButtons(LinearLayout buttons) {
        addButton(buttons, mCancelText, v -> onBtnClick(mCancelListener, DialogInterface.BUTTON_NEGATIVE, null));
        super.addButtons(buttons);
    }
}

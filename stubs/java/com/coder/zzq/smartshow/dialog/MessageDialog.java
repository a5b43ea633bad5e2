// Stand-in for SmartShow (com.coder.zzq.smartshow, not served): dialogs built on androidx AppCompatDialog that show
// a title, a message or body, and buttons with the given texts, and call the project's listeners.
package com.coder.zzq.smartshow.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog with an optional title, a body (the message by default) and a confirm button
 * ("确定" unless given). A button without a listener dismisses the dialog.
 */
public abstract class MessageDialog<D extends MessageDialog<D>> extends SmartDialog<D> {

    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mConfirmText = "确定";
    protected DialogBtnClickListener<D> mConfirmListener;

    public D title(CharSequence title) {
        mTitle = title;
        return self();
    }

    public D message(CharSequence message) {
        mMessage = message;
        return self();
    }

    public D confirmBtn(CharSequence text, DialogBtnClickListener<D> listener) {
        mConfirmText = text;
        mConfirmListener = listener;
        return self();
    }

    @Override
    protected void initContent(AppCompatDialog dialog, LinearLayout root) {
        Context context = root.getContext();
        int pad = dp(context, 20);
        if (mTitle != null) {
            android.widget.TextView title = text(context, mTitle, 17, 0xFF333333);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setGravity(Gravity.CENTER);
            title.setPadding(pad, pad, pad, 0);
            root.addView(title);
        }
        FrameLayout body = new FrameLayout(context);
        body.setPadding(pad, pad, pad, dp(context, 8));
        root.addView(body);
        initBody(dialog, body);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(dp(context, 8), 0, dp(context, 8), dp(context, 8));
        root.addView(buttons);
        addButtons(buttons);
    }

    /**
     * Puts the body into the wrapper; by default the message, if one was given.
     */
    protected void initBody(AppCompatDialog dialog, FrameLayout bodyViewWrapper) {
        if (mMessage != null) {
            bodyViewWrapper.addView(text(bodyViewWrapper.getContext(), mMessage, 15, 0xFF666666));
        }
    }

    protected void addButtons(LinearLayout buttons) {
        addButton(buttons, mConfirmText, v -> onConfirmClick());
    }

    protected void onConfirmClick() {
        onBtnClick(mConfirmListener, DialogInterface.BUTTON_POSITIVE, null);
    }

    protected void onBtnClick(DialogBtnClickListener<D> listener, int which, Object data) {
        if (listener == null) {
            dismiss();
        } else {
            listener.onBtnClick(self(), which, data);
        }
    }

    protected static Button addButton(LinearLayout buttons, CharSequence text, android.view.View.OnClickListener click) {
        Button button = new Button(buttons.getContext(), null, android.R.attr.buttonBarButtonStyle);
        button.setText(text);
        button.setOnClickListener(click);
        buttons.addView(button);
        return button;
    }
}

package com.mellavik.base_lib.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Process-wide single dialog, built on the first show() against whichever activity is current at
 * that time, and built again if that activity has finished.
 */
public class Dialog403 {

    private static Dialog403 instance;
    private AlertDialog dialog;

    public static Dialog403 getInstance() {
        synchronized (Dialog403.class) {
            if (instance == null) {
                instance = new Dialog403();
            }
        }
        return instance;
    }

    public void show(String msg) {
        Activity owner = dialog == null ? null : dialog.getOwnerActivity();
        if (owner == null || owner.isFinishing() || owner.isDestroyed()) {
            // msg is used only when the dialog is built: first, and again once the activity it was
            // built on has finished. Later calls reuse the existing message.
            owner = ActivityStackManager.initialized().getCurrentActivity();
            dialog = DialogHelper.createBuilder(owner)
                    .setMessage(CommonUtils.isEmpty(msg) ? "账户权限不足，请联系客服‘4000000000’" : msg)
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Clearing the field lets a later show() rebuild the dialog against
                            // the then-current activity.
                            dialog.cancel();
                            dialog = null;
                            ActivityStackManager.initialized().killApp();
                        }
                    }).create();
            dialog.setOwnerActivity(owner);
        }
        if (!dialog.isShowing()) {
            dialog.show();
            // Not cancelable, so "退出", which kills the app, is the only way out.
            dialog.setCancelable(false);
            DialogHelper.defaultButtonColor(dialog);
        }
    }

}

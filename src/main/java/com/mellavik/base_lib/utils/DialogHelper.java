/*
 * Central factory for AlertDialog builders and dialogs in the app's normal or transparent style,
 * and for LoadProgress dialogs in the progress style. It also colours the buttons of dialogs that
 * are already shown. Other helpers build every dialog through createBuilder and then call
 * defaultButtonColor after show().
 */
package com.mellavik.base_lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import com.mellavik.base_lib.R;
import com.mellavik.base_res.widget.LoadProgress;

public class DialogHelper {

    public static AlertDialog.Builder createBuilder(Activity context) {
        return new AlertDialog.Builder(context, R.style.StyleAlertDialogStyle);
    }

    public static AlertDialog.Builder createTransparentBuilder(Activity context) {
        return new AlertDialog.Builder(context, R.style.StyleTransparentDialogStyle);
    }

    public static AlertDialog createDialog(Activity context) {
        return new AlertDialog.Builder(context, R.style.StyleAlertDialogStyle).create();
    }

    public static AlertDialog createTranslateDialog(Activity context) {
        return new AlertDialog.Builder(context, R.style.StyleTransparentDialogStyle).create();
    }

    /**
     * set negative color #666
     */
    public static AlertDialog defaultButtonColor(AlertDialog dialog) {
        // Works only on a shown dialog that has a negative button, because getButton returns null
        // otherwise. The dialog is returned so calls can be chained.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#666666"));
        return dialog;
    }

    /**
     * set the button color
     */
    public static AlertDialog setButtonColor(AlertDialog dialog, int negative_color, int positive_color) {
        // The argument order is negative colour first, then positive. Both are colour ints, not
        // resource ids.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(positive_color);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(negative_color);
        return dialog;
    }

    /**
     * The three LoadProgress factories differ only in their two boolean flags: (true, true) here,
     * (true, false) and (false, false) below.
     */
    public static LoadProgress createCancelFinishDialog(Context context) {
        return new LoadProgress(context, R.style.progress_dialog, true, true);
    }

    public static LoadProgress createNoCancelFinishDialog(Context context) {
        return new LoadProgress(context, R.style.progress_dialog, true, false);
    }

    public static LoadProgress createNoCancelNoFinishDialog(Context context) {
        return new LoadProgress(context, R.style.progress_dialog, false, false);
    }

}

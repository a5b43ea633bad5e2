/*
 * Reads a TextView's text as a trimmed String.
 */
package com.mellavik.base_lib.utils;

import android.widget.TextView;

public class ViewUtils {

    /**
     * 去掉首尾空白后的文字，view 或文字为 null 时为 ""
     */
    public static String getText(TextView view) {
        if (view == null || view.getText() == null) {
            return "";
        }
        return view.getText().toString().trim();
    }
}

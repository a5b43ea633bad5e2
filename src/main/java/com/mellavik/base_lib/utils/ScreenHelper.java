/*
 * Returns the display height in pixels from the resources' display metrics.
 */
package com.mellavik.base_lib.utils;

import android.content.Context;

public class ScreenHelper {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

/*
 * Looks up strings, colours, drawables and dimensions by resource id. Every lookup goes through
 * the application context, so values come from the application's resources, not from the caller's
 * activity theme.
 */
package com.mellavik.base_lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class ResHelper {

    public static String getString(Context context, @StringRes int stringId){
        return context.getApplicationContext().getString(stringId);
    }

    public static int getColor(Context context, @ColorRes int colorId){
        return ContextCompat.getColor(context.getApplicationContext(), colorId);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int drawableId){
        return ContextCompat.getDrawable(context.getApplicationContext(), drawableId);
    }

    public static float getDimen(Context context, @DimenRes int dimenId){
        // getDimension returns the value in pixels for the current display, so a dp or sp resource
        // comes back scaled.
        return context.getApplicationContext().getResources().getDimension(dimenId);
    }

}

/*
 * Styles a Toolbar and, when it has one, its parent AppBarLayout: elevation, background color and
 * alpha, titles, navigation icon and click, and horizontally centered child views. setDefault
 * combines several helpers into black text on a white bar, with a back arrow that finishes the
 * Activity. The methods that read getParent cast it to AppBarLayout, so the toolbar must sit
 * directly in an AppBarLayout or have no parent.
 */
package com.mellavik.base_lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.mellavik.base_lib.R;

public class ToolBarHelper {
    public static void setElevation(Toolbar toolbar,float elevation){
        // Below API 21 (Lollipop) nothing changes; otherwise the elevation goes to the parent
        // AppBarLayout when present, and to the toolbar when not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (toolbar.getParent()!=null) {
                AppBarLayout v = (AppBarLayout) toolbar.getParent();
                v.setElevation(elevation);
            }else{
                toolbar.setElevation(elevation);
            }
        }
    }
    public static float getElevation(Toolbar toolbar){
        // Reads from the same view that setElevation writes to; below API 21 it returns 0.
        float elevation=0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (toolbar.getParent()!=null) {
                AppBarLayout v = (AppBarLayout) toolbar.getParent();
                elevation=v.getElevation();
            }else{
                elevation=toolbar.getElevation();
            }
        }
        return elevation;
    }
    public static void setBackgroundColor(Toolbar toolbar, @ColorInt int color) {
        toolbar.setBackgroundColor(color);
        // Casting a null parent succeeds, so the null check after it covers a detached toolbar,
        // which then gets only its own color.
        AppBarLayout appBarLayout = (AppBarLayout) toolbar.getParent();
        if (appBarLayout!=null) {
            appBarLayout.setBackgroundColor(color);
        }
    }
    /**
     * alpha is in the range 0 to 255, and the toolbar background must be non-null. The app bar
     * gets the same opacity: 255 gives 1f and 51 gives 0.2f.
     */
    public static void setBackgroundAlpha(Toolbar toolbar, int alpha) {
        toolbar.getBackground().setAlpha(alpha);
        AppBarLayout appBarLayout = (AppBarLayout) toolbar.getParent();
        if (appBarLayout!=null) {
            float p = alpha/255.0f;
            appBarLayout.setAlpha(p);
        }
    }

    public static void setTitleText(Toolbar toolbar, int resId) {
        toolbar.setTitle(resId);
    }

    public static void setTitleText(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
    }

    public static void setTitleTextColor(Toolbar toolbar, @ColorInt int color) {
        toolbar.setTitleTextColor(color);
    }

    public static void setSubTitleText(Toolbar toolbar, int resId) {
        toolbar.setSubtitle(resId);
    }

    public static void setSubTitleText(Toolbar toolbar, String subTitle) {
        toolbar.setSubtitle(subTitle);
    }

    public static void setSubTitleTextColor(Toolbar toolbar, @ColorInt int color) {
        toolbar.setSubtitleTextColor(color);
    }

    public static void setLeftIcon(Toolbar toolbar, @DrawableRes int res) {
        toolbar.setNavigationIcon(res);
    }

    public static void setBackIcon(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.style_arrow_back_3);
    }

    /**
     * The listener holds the Activity and calls finish on it when the navigation icon is tapped.
     */
    public static void setBackEvent(Toolbar toolbar, final Activity activity) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public static void setBackEvent(Toolbar toolbar, View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * The back icon is the fixed style_arrow_back_3 drawable, and the white background is also
     * applied to the parent AppBarLayout if there is one.
     */
    public static void setDefault(Toolbar toolbar, Activity activity) {
        setTitleTextColor(toolbar, Color.BLACK);
        setSubTitleTextColor(toolbar, Color.BLACK);
        setBackgroundColor(toolbar, Color.WHITE);
        ToolBarHelper.setBackIcon(toolbar);
        ToolBarHelper.setBackEvent(toolbar, activity);
    }

    /**
     * Each call adds a new TextView child, so calling twice shows two middle titles; this view is
     * separate from the title set by setTitleText.
     */
    public static void addMiddleTitle(Toolbar toolbar, CharSequence title, Context context) {
        TextView middleTitle = new TextView(context);
        middleTitle.setTextColor(Color.BLACK);
        middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        middleTitle.setText(title);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        toolbar.addView(middleTitle, layoutParams);
    }

    public static void addMiddleView(Toolbar toolbar, View v) {
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        toolbar.addView(v, layoutParams);
    }

    /**
     * Returns null when toolbar is null or no view has viewId. The cast is unchecked, so a wrong T
     * fails with ClassCastException where the caller assigns the result.
     */
    public static <T extends View> T getView(Toolbar toolbar, int viewId) {
        View view = null;
        if (toolbar != null) {
            view = toolbar.findViewById(viewId);
        }
        return (T) view;
    }

}

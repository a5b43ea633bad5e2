/*
 * Sets up the status bar by changing window flags and the decor view's system UI bits. setColorBar
 * and setImmersionBar set the layout-fullscreen bits in opposite ways. darkMode changes only the
 * light-status-bar bit. setHeightAndPadding, using getStatusBarHeight, moves content below the bar
 * in immersive mode. Each call reads the current bits and changes only its own.
 */
package com.mellavik.base_lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

/**
 * 状态栏：纯色、沉浸(内容画到状态栏下)与图标深浅
 */
public class UltimateBarHelper {

    /**
     * 纯色状态栏，内容不进入状态栏区域；浅色背景时图标为深色
     */
    public static void setColorBar(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status flag would override the colour below, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Clearing both layout bits puts content back below the status bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        // Relative luminance above 0.5 counts as a light background: white at 1.0 gets dark icons,
        // black at 0 keeps light icons.
        darkMode(activity, ColorUtils.calculateLuminance(color) > 0.5);
    }

    /**
     * 透明状态栏，内容从屏幕顶端开始绘制
     */
    public static void setImmersionBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // Icon colour is left as it was; darkMode has to be called separately.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * dark 为 true 时状态栏图标与文字为深色
     */
    public static void darkMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light-status-bar bit takes effect from Android M; earlier versions show no change.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 沉浸时给 view 加上状态栏高度的上内边距(固定高度也相应加高)
     */
    public static void setHeightAndPadding(Context context, View view) {
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height is raised, because MATCH_PARENT and WRAP_CONTENT are
        // negative constants; 56px with a 24px bar becomes 80px. Each call adds padding again, so
        // calling twice adds it twice.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name and gives 0 when it does not exist.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}

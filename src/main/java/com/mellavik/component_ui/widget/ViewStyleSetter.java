package com.mellavik.component_ui.widget;

import android.view.View;

/**
 * Clips views to an outline shape; setClipToOutline needs API 21 or later.
 */
public class ViewStyleSetter {

    /**
     * 设置圆角矩形
     * @param view 目标View
     * @param radius corner radius
     */
    public static void setRoundRect(View view, float radius) {
        view.setClipToOutline(true);
        RoundViewOutlineProvider outlineProvider = new RoundViewOutlineProvider(radius);
        view.setOutlineProvider(outlineProvider);
    }

    /**
     * 设置圆形
     * @param view 目标View
     */
    public static void setOvalView(View view) {
        view.setClipToOutline(true);
        OvalViewOutlineProvider outlineProvider = new OvalViewOutlineProvider();
        view.setOutlineProvider(outlineProvider);
    }

    /**
     * 清除任何形状外观缩放
     * @param view 目标View
     */
    public static void clearShapeStyle(View view) {
        // Only turns clipping off. The outline provider stays set, so shadows still follow its
        // shape.
        view.setClipToOutline(false);
    }

}

package com.mellavik.component_ui.widget.pagerbottomtabstrip;

/**
 * Material Mode 标识
 */
public final class MaterialMode {

    /**
     * 隐藏文字
     */
    public static final int HIDE_TEXT = 1;

    /**
     * 切换背景颜色
     */
    public static final int CHANGE_BACKGROUND_COLOR = 1 << 1;
}

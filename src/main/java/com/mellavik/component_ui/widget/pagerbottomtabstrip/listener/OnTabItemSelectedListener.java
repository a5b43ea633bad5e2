package com.mellavik.component_ui.widget.pagerbottomtabstrip.listener;

/**
 * Item被选中的监听器
 */
public interface OnTabItemSelectedListener {

    /**
     * 选中事件
     */
    void onSelected(int index, int old);

    /**
     * Item被再次点击的事件
     */
    void onRepeat(int index);
}

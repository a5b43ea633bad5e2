package com.mellavik.component_ui.widget.pagerbottomtabstrip;

import com.mellavik.component_ui.widget.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

/**
 * Item Controller
 */
public interface ItemController {
    /**
     * 设置选中位置
     *
     * @param index 选中位置
     */
    void setSelect(int index);

    /**
     * 获取选中位置
     *
     * @return 选中位置
     */
    int getSelected();

    /**
     * 设置是否有消息
     *
     * @param itemIndex  Item位置
     * @param hasMessage 是否有消息
     */
    void setHasMessage(int itemIndex, boolean hasMessage);

    /**
     * 设置消息条数
     *
     * @param itemIndex Item位置
     * @param number    消息条数
     */
    void setMessageNumber(int itemIndex, int number);

    /**
     * 获取Item数量
     *
     * @return Item的数量
     */
    int getItemCount();

    /**
     * 获取标题
     *
     * @param index Item位置
     * @return 标题
     */
    String getItemTitle(int index);

    /**
     * Registers a listener that is told of each selection change, with the new and old index, and
     * of repeat taps on the selected item.
     */
    void addTabItemSelectedListener(OnTabItemSelectedListener listener);
}

/*
 * Divider decoration for the order list; the constructor only passes context and orientation to
 * DividerItemDecoration and adds nothing.
 */
package com.mellavik.order.widget;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * 订单列表分割线：每行之间画一条 setDrawable 给的分割线
 */
public class SpacesItemDecoration extends DividerItemDecoration {

    public SpacesItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

/*
 * Defines one list row type: its layout, which items it matches, and how it binds them.
 */
package com.mellavik.base_lib.base.adapter.ablistview.delegate;

import com.mellavik.base_lib.base.adapter.ablistview.holder.ViewHolder;

public interface ItemViewDelegate<T>
{

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);


}

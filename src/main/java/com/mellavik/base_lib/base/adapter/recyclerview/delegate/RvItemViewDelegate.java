/*
 * Defines one RecyclerView row type: its layout, which items it matches, and how it binds them.
 */
package com.mellavik.base_lib.base.adapter.recyclerview.delegate;

import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;

public interface RvItemViewDelegate<T>
{

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(RvViewHolder holder, T t, int position);


}

/*
 * Turns the multi-type adapter into a single-layout one by registering one delegate that claims
 * every item and forwards binding to the subclass's convert.
 */
package com.mellavik.base_lib.base.adapter.recyclerview;

import android.content.Context;

import com.mellavik.base_lib.base.adapter.recyclerview.delegate.RvItemViewDelegate;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;

import java.util.List;

/**
 * 单一条目布局的 RecyclerView 适配器，子类在 convert 中绑定数据
 */
public abstract class RvCommonAdapter<T> extends RvMultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public RvCommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        // Added first, this delegate gets view type 0 and matches every item, so any delegate
        // added later through addItemViewDelegate is never chosen.
        addItemViewDelegate(new RvItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(RvViewHolder holder, T t, int position) {
                // The qualified this reaches the outer adapter's abstract convert instead of
                // recursing into the delegate's own method.
                RvCommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(RvViewHolder holder, T t, int position);
}

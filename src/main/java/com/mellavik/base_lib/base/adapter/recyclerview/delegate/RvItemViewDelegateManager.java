/*
 * Maps each registered delegate to an integer view type and picks, for an item, the first delegate
 * whose isForViewType accepts it. The adapter uses the type to look up the layout when creating
 * holders, while binding scans the delegates again, so isForViewType must answer the same for an
 * item in both calls.
 */
package com.mellavik.base_lib.base.adapter.recyclerview.delegate;

import androidx.collection.SparseArrayCompat;

import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;

/**
 * 管理多种条目类型：viewType 即 delegate 的加入序号
 */
public class RvItemViewDelegateManager<T> {
    private final SparseArrayCompat<RvItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public RvItemViewDelegateManager<T> addDelegate(RvItemViewDelegate<T> delegate) {
        if (delegate != null) {
            // The key is the count before insertion, giving 0, 1, 2 in registration order, and a
            // null delegate takes no key. Example: adding a text delegate then an image delegate
            // yields types 0 and 1, and an item both accept gets 0.
            delegates.put(delegates.size(), delegate);
        }
        return this;
    }

    /**
     * 第一个认领该条目的 delegate 决定类型
     */
    public int getItemViewType(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No RvItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(RvViewHolder holder, T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            RvItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No RvItemViewDelegate added that matches position=" + position + " in data source");
    }

    public int getItemViewLayoutId(int viewType) {
        // viewType must be a value getItemViewType returned; any other value yields no delegate.
        return delegates.get(viewType).getItemViewLayoutId();
    }
}

/*
 * Decorates another adapter. In empty mode it reports exactly one row with its own view type,
 * builds that row's holder around the supplied view and skips binding; otherwise the item count,
 * view types, holder creation and binding all pass straight through to the inner adapter.
 */
package com.mellavik.base_lib.base.adapter.recyclerview.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;

/**
 * 包装一个适配器：它没有条目且设置了空布局时显示空布局，否则完全交给它
 */
public class EmptyWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The inner adapter must not use this view type, or its rows would be built around the empty
     * view.
     */
    public static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 1;

    private final RecyclerView.Adapter mInnerAdapter;
    private View mEmptyView;

    public EmptyWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    private boolean isEmpty() {
        return mEmptyView != null && mInnerAdapter.getItemCount() == 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_EMPTY) {
            // The same empty view instance backs every empty holder created.
            return new RvViewHolder(parent.getContext(), mEmptyView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty row needs no binding; the view is shown exactly as supplied.
        if (!isEmpty()) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? ITEM_TYPE_EMPTY : mInnerAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Example: with an empty view set, zero inner items give a count of 1; with no empty view
        // set they give 0.
        return isEmpty() ? 1 : mInnerAdapter.getItemCount();
    }
}

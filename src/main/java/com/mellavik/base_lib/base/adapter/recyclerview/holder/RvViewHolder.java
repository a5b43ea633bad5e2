/*
 * Holds one inflated RecyclerView row and memoizes child lookups by id so binds avoid repeated
 * findViewById calls; setText returns the holder so bind calls can be chained.
 */
package com.mellavik.base_lib.base.adapter.recyclerview.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目的 ViewHolder，缓存按 id 查找到的子 View
 */
public class RvViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    protected Context mContext;

    public RvViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
    }

    public static RvViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the actual attaching to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RvViewHolder(context, itemView);
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A lookup that finds nothing stores null and is retried on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public RvViewHolder setText(int viewId, CharSequence text) {
        // Throws ClassCastException if the id refers to a view that is not a TextView.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}

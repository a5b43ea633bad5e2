/*
 * Wraps one list-row view and memoizes findViewById results per id, so repeated binds of a
 * recycled row skip the tree search.
 */
package com.mellavik.base_lib.base.adapter.ablistview.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

/**
 * AbsListView 条目的 ViewHolder，缓存按 id 查找到的子 View
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    protected Context mContext;

    public ViewHolder(Context context, View itemView) {
        mContext = context;
        mConvertView = itemView;
        // Stores the holder on the row so an adapter's getView can fetch it back from a recycled
        // convertView with getTag.
        mConvertView.setTag(this);
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id caches null, so it is searched again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: a wrong target type fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}

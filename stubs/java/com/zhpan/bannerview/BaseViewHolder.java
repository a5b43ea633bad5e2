// Stand-in for BannerViewPager (com.zhpan.bannerview, not served): pages through its adapter with an androidx ViewPager2,
// draws a dot indicator, plays automatically and reports page clicks.
package com.zhpan.bannerview;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one banner page.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data, int position, int pageSize);

    /**
     * Finds a view of the page by id, once per id.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }
}

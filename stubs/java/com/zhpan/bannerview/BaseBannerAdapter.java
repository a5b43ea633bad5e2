// Stand-in for BannerViewPager (com.zhpan.bannerview, not served): pages through its adapter with an androidx ViewPager2,
// draws a dot indicator, plays automatically and reports page clicks.
package com.zhpan.bannerview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the banner's pages: the layout of a page, its holder, and the binding of a data item.
 */
public abstract class BaseBannerAdapter<T, VH extends BaseViewHolder<T>> {

    protected final List<T> mList = new ArrayList<>();

    public List<T> getData() {
        return mList;
    }

    void setData(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * @return the layout inflated for each page; its root is stretched to fill the banner
     */
    protected abstract int getLayoutId(int viewType);

    protected abstract VH createViewHolder(View itemView, int viewType);
}

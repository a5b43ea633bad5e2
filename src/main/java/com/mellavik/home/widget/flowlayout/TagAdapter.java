package com.mellavik.home.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a BaseFlowLayout, one per item of the list it was made with.
 */
public abstract class TagAdapter<T> {
    private List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(BaseFlowLayout parent, int position, T t);
}

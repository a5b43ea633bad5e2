/*
 * Binds each browsing-history record to a row showing the title of its linked data and its type
 * name.
 */
package com.mellavik.my.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mellavik.base_lib.base.adapter.recyclerview.RvCommonAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.core.entity.BrowseRecords;
import com.mellavik.my.R;

import java.util.List;

public class BrowsingHistoryAdapter extends RvCommonAdapter<BrowseRecords> {

    public BrowsingHistoryAdapter(Context context, int layoutId, List<BrowseRecords> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RvViewHolder holder, BrowseRecords item, int position) {
        TextView mTvDesc = holder.getView(R.id.tv_desc);
        TextView mTvType = holder.getView(R.id.tv_type);

        // A record whose data is null shows an empty title instead of failing, and the empty
        // string also overwrites a recycled row's old text.
        mTvDesc.setText(item.data != null ? item.data.title : "");
        mTvType.setText(item.typename);
    }

}

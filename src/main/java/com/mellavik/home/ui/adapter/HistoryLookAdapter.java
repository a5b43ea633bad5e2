/*
 * Lists history search keywords and writes each one into the row's content text view.
 */
package com.mellavik.home.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mellavik.base_lib.base.adapter.recyclerview.RvCommonAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.home.R;

import java.util.List;

public class HistoryLookAdapter extends RvCommonAdapter<String> {
    public HistoryLookAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RvViewHolder holder, String keyword, int position) {
        // The icon view is looked up but left as the row layout defines it.
        RatioImageView riv_icon = holder.getView(R.id.riv_icon);
        TextView tv_content=holder.getView(R.id.tv_content);
        // Only the keyword text changes per row, and position is not used.
        tv_content.setText(keyword);
    }
}

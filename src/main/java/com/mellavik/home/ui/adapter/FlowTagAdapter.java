/*
 * Turns each tag string into its own TextView for the flow layout.
 */
package com.mellavik.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellavik.home.R;
import com.mellavik.home.widget.flowlayout.BaseFlowLayout;
import com.mellavik.home.widget.flowlayout.TagAdapter;

import java.util.List;

public class FlowTagAdapter extends TagAdapter<String> {
    private Context context;

    public FlowTagAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(BaseFlowLayout parent, int position, String tag) {
        // Inflates with no parent, so every call makes a new TextView. The root of the item layout
        // must be a TextView for the cast.
        TextView tv = (TextView) View.inflate(context, R.layout.home_item_search_flowtag, null);
        tv.setText(tag);
        return tv;
    }
}

/*
 * Binds each experience-points record to a row with its title, a signed amount, its scene name and
 * its creation time exactly as given.
 */
package com.mellavik.my.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mellavik.base_lib.base.adapter.recyclerview.RvCommonAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.core.entity.Exp;
import com.mellavik.my.R;

import java.util.List;

public class ExpHistoryAdapter extends RvCommonAdapter<Exp> {

    public ExpHistoryAdapter(Context context, int layoutId, List<Exp> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RvViewHolder holder, Exp item, int position) {
        TextView mTvDesc = holder.getView(R.id.tv_desc);
        TextView mTvAmount = holder.getView(R.id.tv_amount);
        TextView mTvType = holder.getView(R.id.tv_type);
        TextView mTvDate = holder.getView(R.id.tv_date);

        mTvDesc.setText(item.title);

        // Positive amounts get an explicit plus sign and the red colour, so 5 shows as "+5". A
        // value of 0 shows as "0" and -3 as "-3", both in the text3 colour.
        if (item.points > 0) {
            mTvAmount.setText(String.format("+%s", item.points));
            mTvAmount.setTextColor(ResHelper.getColor(mContext, R.color.material_red));
        } else {
            mTvAmount.setText(String.valueOf(item.points));
            mTvAmount.setTextColor(ResHelper.getColor(mContext, R.color.text3));
        }

        mTvType.setText(item.scenename);
        // The time is shown as the raw string, unlike the other lists, which render dates relative
        // to today.
        mTvDate.setText(item.create_time);
    }

}

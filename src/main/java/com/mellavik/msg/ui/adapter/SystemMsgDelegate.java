/*
 * Renders one Msg as a system-message row: its content, a relative date built from create_time,
 * and an unread marker.
 */
package com.mellavik.msg.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.mellavik.base_lib.base.adapter.recyclerview.delegate.RvItemViewDelegate;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.core.entity.Msg;
import com.mellavik.msg.R;

/**
 * 系统消息holder
 */
public class SystemMsgDelegate implements RvItemViewDelegate<Msg> {
    /**
     * These fields are reassigned in every convert, so they only refer to the row bound last.
     */
    private TextView mTvContent, mTvDate, mTvRead;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.msg_item_system_msg;
    }

    @Override
    public boolean isForViewType(Msg item, int position) {
        // Accepts every item, so this delegate claims every row it is offered.
        return true;
    }

    @Override
    public void convert(RvViewHolder holder, Msg msg, int position) {
        mTvContent = holder.getView(R.id.tv_content);
        mTvDate = holder.getView(R.id.tv_date);
        mTvRead = holder.getView(R.id.tv_read);
        mTvContent.setText(msg.content);

        // A missing or empty create_time clears the date, so a recycled row keeps no old date.
        if (CommonUtils.isNotEmpty(msg.create_time)) {
            mTvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(msg.create_time)));
        } else {
            mTvDate.setText(null);
        }
        // An isread value above 0 hides the unread label; 0 or below shows it.
        mTvRead.setVisibility(msg.isread > 0 ? View.GONE : View.VISIBLE);
    }
}

/*
 * Renders the payment methods as a single-choice list. Each row shows an icon chosen by code, the
 * title, a check mark drawn from isChecked, and a divider on every row but the last. Tapping a row
 * clears every flag, checks that row, records checkedPosition, redraws all rows and notifies the
 * listener. setCheckedPosition lets the activity preselect a row after loading.
 */
package com.mellavik.pay.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavik.base_lib.base.adapter.recyclerview.RvCommonAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.pay.R;
import com.mellavik.pay.entity.PayWay;

import java.util.List;

public class PayWayAdapter extends RvCommonAdapter<PayWay> {

    /**
     * These view fields hold the views of whichever row was bound last; convert reassigns them on
     * every bind.
     */
    private ImageView mIvCheck;
    private RatioImageView mIvCover;
    private TextView mTvName;
    private TextView mTvDesc;
    private View mVDivider;

    /**
     * Defaults to 0, and PayActivity reads it to pick the method code, so it must match the row
     * whose flag is set.
     */
    private int checkedPosition;
    private OnPayWayCheckedListener onPayWayCheckedListener;

    public OnPayWayCheckedListener getOnPayWayCheckedListener() {
        return onPayWayCheckedListener;
    }

    public void setOnPayWayCheckedListener(OnPayWayCheckedListener onPayWayCheckedListener) {
        this.onPayWayCheckedListener = onPayWayCheckedListener;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // Sets only this row's flag without clearing the others, and throws
        // IndexOutOfBoundsException when the list has no such index, for example 0 on an empty
        // list.
        getDatas().get(checkedPosition).isChecked=true;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }


    public PayWayAdapter(Context context, int layoutId, List<PayWay> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RvViewHolder holder, final PayWay payWay, final int position) {
        mIvCover = holder.getView(R.id.iv_cover);
        mTvName = holder.getView(R.id.tv_name);
        mTvDesc = holder.getView(R.id.tv_desc);
        mIvCheck = holder.getView(R.id.iv_check);
        mVDivider = holder.getView(R.id.v_divider);

        mIvCheck.setImageResource(payWay.isChecked ? R.mipmap.pay_icon_checked : R.mipmap.pay_icon_normal);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PayWay> list = getDatas();
                for (PayWay way : list) {
                    way.isChecked = false;
                }
                payWay.isChecked = true;
                // The position captured when this row was bound becomes the checked index.
                checkedPosition = position;
                // A full redraw is needed so the previously checked row's mark switches off as
                // well.
                notifyDataSetChanged();
                if (onPayWayCheckedListener != null) {
                    onPayWayCheckedListener.onChecked(payWay, position);
                }
            }
        });

        // With three methods, only position 2 hides its divider.
        mVDivider.setVisibility(position == getDatas().size() - 1 ? View.GONE : View.VISIBLE);

        if (PayWay.ALI.equals(payWay.code)) {
            mIvCover.setImageResource(R.mipmap.pay_icon_ali);
        } else if (PayWay.WX.equals(payWay.code)) {
            mIvCover.setImageResource(R.mipmap.pay_icon_wx);
        } else {
            // Unknown codes clear the icon so a recycled row does not keep another method's logo.
            mIvCover.setImageDrawable(null);
        }
        mTvName.setText(payWay.title);
    }

    public interface OnPayWayCheckedListener {

        void onChecked(PayWay payWay, int position);
    }
}

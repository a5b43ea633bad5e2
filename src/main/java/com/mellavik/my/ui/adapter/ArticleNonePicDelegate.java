/*
 * Binds an Article that has no image to a text-only row of the publish list: its title, its
 * creation date relative to today and a coloured status label. It is one delegate of a multi-type
 * adapter. isForViewType claims items whose image is empty, while the one-picture delegate claims
 * those whose image is not empty.
 */
package com.mellavik.my.ui.adapter;

import android.widget.TextView;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.base.adapter.recyclerview.delegate.RvItemViewDelegate;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.core.entity.Article;
import com.mellavik.my.R;

/**
 * 资讯item 无图
 * </p>
 */
public class ArticleNonePicDelegate implements RvItemViewDelegate<Article> {
    /**
     * These hold the views of the row bound most recently, and convert looks them up again on
     * every call, so no value here outlives one bind.
     */
    private TextView mTvTitle;
    private TextView mTvStatus;
    private TextView mTvDate;


    @Override
    public int getItemViewLayoutId() {
        return R.layout.my_publish_item_none_pic;
    }

    @Override
    public boolean isForViewType(Article item, int position) {
        return CommonUtils.isEmpty(item.image);
    }

    @Override
    public void convert(RvViewHolder holder, Article item, int position) {
        mTvTitle = holder.getView(R.id.tv_title);
        mTvStatus = holder.getView(R.id.tv_status);
        mTvDate = holder.getView(R.id.tv_date);

        mTvTitle.setText(item.title);
        // The date is shown relative to today; an empty create_time clears it, so a recycled
        // row keeps no earlier date.
        if(CommonUtils.isNotEmpty(item.create_time)){
            mTvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(item.create_time)));
        } else {
            mTvDate.setText(null);
        }

        // The status code picks a label and colour: "1" published, "2" waiting to publish, "3"
        // under review, "0" rejected. Any other code leaves the label as the holder last showed
        // it, and status must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (item.status) {
            case "2":
                mTvStatus.setText("待发布");
                mTvStatus.setTextColor(ResHelper.getColor(BaseApplication.getContext(), R.color.text_c));
                break;
            case "1":
                mTvStatus.setText("已发布");
                mTvStatus.setTextColor(ResHelper.getColor(BaseApplication.getContext(), R.color.text3));
                break;
            case "3":
                mTvStatus.setText("待审核");
                mTvStatus.setTextColor(ResHelper.getColor(BaseApplication.getContext(), R.color.text_c));
                break;
            case "0":
                mTvStatus.setText("未通过");
                mTvStatus.setTextColor(ResHelper.getColor(BaseApplication.getContext(), R.color.material_red));
                break;
        }
    }
}

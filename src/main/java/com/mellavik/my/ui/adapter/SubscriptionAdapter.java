/*
 * Binds subscribed Articles to rows with a cover image, title, source, read count, relative date
 * and a divider. Each convert call looks up the row's views, fills the text, prepares and loads
 * the cover, and hides the divider only for the final row.
 */
package com.mellavik.my.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.mellavik.base_lib.base.adapter.recyclerview.RvCommonAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.component_ui.widget.ViewStyleSetter;
import com.mellavik.core.entity.Article;
import com.mellavik.my.R;
import com.mellavik.articles.utils.Utils;

import java.util.List;

public class SubscriptionAdapter extends RvCommonAdapter<Article> {
    /**
     * These hold the views of the row last bound, and each convert call replaces them.
     */
    private RatioImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvFrom;
    private TextView mTvReadCount;
    private TextView mTvDate;
    private View mVDivider;

    public SubscriptionAdapter(Context context, int layoutId, List<Article> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RvViewHolder holder, Article item, int position) {

        mIvCover = holder.getView(R.id.iv_cover);
        mTvTitle = holder.getView(R.id.tv_title);
        mTvContent = holder.getView(R.id.tv_content);
        mTvFrom = holder.getView(R.id.tv_from);
        mTvReadCount = holder.getView(R.id.tv_read_count);
        mTvDate = holder.getView(R.id.tv_date);
        mVDivider = holder.getView(R.id.v_divider);

        mTvTitle.setText(item.title);
        mTvFrom.setText(item.source);
        // When the source is empty the source view is gone, so no blank label takes up space.
        mTvFrom.setVisibility(CommonUtils.isNotEmpty(item.source) ? View.VISIBLE : View.GONE);
        // The read count is built by StringHelper.append from the view count and the suffix 阅读.
        mTvReadCount.setText(StringHelper.append(item.views, "阅读"));
        // The date is shown relative to today; an empty create_time clears it, so a recycled
        // row keeps no earlier date.
        if(CommonUtils.isNotEmpty(item.create_time)){
            mTvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(item.create_time)));
        } else {
            mTvDate.setText(null);
        }

        // The ratio comes from the image string and is reset on each bind, because a recycled
        // cover may last have held an image of another shape.
        float ratio = Utils.getImageRatio(item.image);
        mIvCover.setRatio(ratio);
        // The 2.5dp corner rounding is applied only from API 21 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewStyleSetter.setRoundRect(mIvCover, DensityUtils.dp2px(mIvCover.getContext(), 2.5f));
        }
        ImageLoaderHelper.getInstance().getDrawableRequestBuilder(mIvCover.getContext(), item.image)
                .placeholder(R.color.base_bg_color)
                .dontAnimate()
                .into(mIvCover);

        // With 3 articles, positions 0 and 1 show the divider, while position 2, equal to size
        // minus 1, hides it.
        mVDivider.setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
    }
}

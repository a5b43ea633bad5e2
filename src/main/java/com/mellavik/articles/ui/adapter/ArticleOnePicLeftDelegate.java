/*
 * Binds an article with a non-empty image to the left-image row layout. convert fills the same
 * text fields as the text-only delegate, then sets the cover's ratio from its URL and rounds the
 * corners on API 21 and up. It then loads the image with a background-color placeholder. Its
 * isForViewType check is identical to ArticleOnePicRightDelegate's, so both delegates accept the
 * same articles.
 */
package com.mellavik.articles.ui.adapter;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.mellavik.articles.R;
import com.mellavik.articles.utils.Utils;
import com.mellavik.base_lib.base.adapter.recyclerview.delegate.RvItemViewDelegate;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.component_ui.widget.ViewStyleSetter;
import com.mellavik.core.entity.Article;


public class ArticleOnePicLeftDelegate implements RvItemViewDelegate<Article> {
    /**
     * These fields are reassigned on each convert call and point at the row bound most recently,
     * not at any particular holder.
     */
    private TextView mTvTitle;
    private TextView mTvFrom;
    private TextView mTvReadCount;
    private TextView mTvDate;
    private RatioImageView mIvCover;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.articles_item_one_pic_left;
    }

    @Override
    public boolean isForViewType(Article item, int position) {
        // Any article with a non-empty image matches, whatever its position.
        return CommonUtils.isNotEmpty(item.image);
    }

    @Override
    public void convert(RvViewHolder holder, Article article, int position) {
        mTvTitle = holder.getView(R.id.tv_title);
        mTvFrom = holder.getView(R.id.tv_from);
        mTvReadCount = holder.getView(R.id.tv_read_count);
        mTvDate = holder.getView(R.id.tv_date);
        mIvCover = holder.getView(R.id.iv_cover);

        mTvTitle.setText(article.title);
        mTvFrom.setText(article.source);
        // Source is hidden when empty, and setting both states resets a recycled row.
        mTvFrom.setVisibility(CommonUtils.isNotEmpty(article.source) ? View.VISIBLE : View.GONE);
        mTvReadCount.setText(StringHelper.append(article.views, "阅读"));
        // A non-empty create_time is parsed to a date-time and shown relative to today.
        if (CommonUtils.isNotEmpty(article.create_time))
            mTvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(article.create_time)));
        else
            mTvDate.setText(null);

        // The ratio comes from the image URL string and is set before the load starts.
        float ratioFromUrl = Utils.getImageRatio(article.image);
        mIvCover.setRatio(ratioFromUrl);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The 2.5dp corner radius is converted to pixels with this view's context. Below
            // Lollipop no rounding is set.
            ViewStyleSetter.setRoundRect(mIvCover, DensityUtils.dp2px(mIvCover.getContext(), 2.5f));
        }

        // The placeholder shows base_bg_color until the bitmap arrives. dontAnimate skips the load
        // transition.
        ImageLoaderHelper.getInstance().getDrawableRequestBuilder(mIvCover.getContext(), article.image)
                .placeholder(R.color.base_bg_color).dontAnimate().into(mIvCover);
    }
}

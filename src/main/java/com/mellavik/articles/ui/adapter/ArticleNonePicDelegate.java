/*
 * Binds an article that has no image to the text-only row layout in a multi-type RecyclerView
 * adapter. isForViewType claims exactly the articles whose image is empty, and convert fills the
 * title, source, read count and relative date.
 */
package com.mellavik.articles.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.mellavik.articles.R;
import com.mellavik.base_lib.base.adapter.recyclerview.delegate.RvItemViewDelegate;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.core.entity.Article;


public class ArticleNonePicDelegate implements RvItemViewDelegate<Article> {
    /**
     * These fields are overwritten on every convert call, so they refer only to the row bound most
     * recently.
     */
    private TextView mTvTitle;
    private TextView mTvFrom;
    private TextView mTvReadCount;
    private TextView mTvDate;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.articles_item_none_pic;
    }

    @Override
    public boolean isForViewType(Article item, int position) {
        // The exact opposite of the check in the left-image and right-image delegates.
        return CommonUtils.isEmpty(item.image);
    }

    @Override
    public void convert(RvViewHolder holder, Article article, int position) {
        mTvTitle = holder.getView(R.id.tv_title);
        mTvFrom = holder.getView(R.id.tv_from);
        mTvReadCount = holder.getView(R.id.tv_read_count);
        mTvDate = holder.getView(R.id.tv_date);

        mTvTitle.setText(article.title);
        mTvFrom.setText(article.source);
        // Source is hidden when empty. Setting both states resets a recycled row.
        mTvFrom.setVisibility(CommonUtils.isNotEmpty(article.source) ? View.VISIBLE : View.GONE);
        // StringHelper.append joins the view count and the read label.
        mTvReadCount.setText(StringHelper.append(article.views, "阅读"));
        // An empty create_time clears the date a recycled row still shows.
        if (CommonUtils.isNotEmpty(article.create_time))
            mTvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(article.create_time)));
        else
            mTvDate.setText(null);
    }
}

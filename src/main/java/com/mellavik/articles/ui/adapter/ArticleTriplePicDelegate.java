/*
 * Delegate for the three-image row layout. convert looks up the title, source, read count and date
 * views and the three cover views from the holder and stores them in fields. isForViewType returns
 * false for every article and position.
 */
package com.mellavik.articles.ui.adapter;

import android.widget.TextView;

import com.mellavik.articles.R;
import com.mellavik.base_lib.base.adapter.recyclerview.delegate.RvItemViewDelegate;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.core.entity.Article;


public class ArticleTriplePicDelegate implements RvItemViewDelegate<Article> {
    private TextView mTvTitle;
    private TextView mTvFrom;
    private TextView mTvReadCount;
    private TextView mTvDate;
    /**
     * The three covers map to iv_cover1, iv_cover2 and iv_cover3 in articles_item_triple_pic.
     */
    private RatioImageView mIvCover1;
    private RatioImageView mIvCover2;
    private RatioImageView mIvCover3;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.articles_item_triple_pic;
    }

    @Override
    public boolean isForViewType(Article item, int position) {
        return false;
    }

    @Override
    public void convert(RvViewHolder holder, Article article, int position) {
        // Each call replaces the stored references with the views of the holder passed in.
        mTvTitle = holder.getView(R.id.tv_title);
        mTvFrom = holder.getView(R.id.tv_from);
        mTvReadCount = holder.getView(R.id.tv_read_count);
        mTvDate = holder.getView(R.id.tv_date);
        mIvCover1 = holder.getView(R.id.iv_cover1);
        mIvCover2 = holder.getView(R.id.iv_cover2);
        mIvCover3 = holder.getView(R.id.iv_cover3);

    }
}

/*
 * Binds each recommended Article to one row of a flat list with the layout given by the caller.
 * Each bind sets the title, shows the source only when it has text, and loads the cover at the
 * ratio derived from the image string. It then shows the row divider on every row except the last
 * in mDatas.
 */
package com.mellavik.articles.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.mellavik.articles.R;
import com.mellavik.articles.utils.Utils;
import com.mellavik.base_lib.base.adapter.recyclerview.RvCommonAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.component_ui.widget.ViewStyleSetter;
import com.mellavik.core.entity.Article;

import java.util.List;

public class ReCommendArticleAdapter extends RvCommonAdapter<Article> {
    /**
     * These fields are reassigned on every convert call, so at any moment they point at the views
     * of the most recently bound row.
     */
    private TextView        mTvTitle;
    private TextView        mTvFrom;
    private RatioImageView  mIvCover;

    public ReCommendArticleAdapter(Context context, int layoutId, List<Article> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(RvViewHolder holder, Article article, int position) {
        mTvTitle = holder.getView(R.id.tv_title);
        mTvFrom = holder.getView(R.id.tv_from);
        mIvCover = holder.getView(R.id.iv_cover);
        mTvTitle.setText(article.title);
        mTvFrom.setText(article.source);
        // The source view is hidden for an empty source and shown otherwise, which resets reused
        // rows.
        mTvFrom.setVisibility(CommonUtils.isNotEmpty(article.source) ? View.VISIBLE : View.GONE);
        // Unlike the grouped adapters, the cover is set up for every row without first checking
        // that image is non-empty.
        final float ratio = Utils.getImageRatio(article.image);
        mIvCover.setRatio(ratio);
        // Rounded 2.5dp corners are applied on API 21 and above only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewStyleSetter.setRoundRect(mIvCover, DensityUtils.dp2px(mIvCover.getContext(), 2.5f));
        }
        ImageLoaderHelper.getInstance().getDrawableRequestBuilder(mIvCover.getContext(), article.image)
                         .placeholder(R.color.base_bg_color)
                         .dontAnimate()
                         .into(mIvCover);
        // The divider is shown on every row but the last. With 5 items, positions 0 to 3 show it
        // and position 4 hides it.
        holder.getView(R.id.v_divider).setVisibility(position != mDatas.size()-1?View.VISIBLE:View.GONE);
    }
}

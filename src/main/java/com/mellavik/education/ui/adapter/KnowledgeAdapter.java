/*
 * Shows each Section as a card. The card has a cover image sized by the ratio Utils derives from
 * its URL, the section title, and a count line built from section.total. On API 21 and later the
 * whole item also gets 5dp rounded corners.
 */
package com.mellavik.education.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.base.adapter.recyclerview.RvCommonAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.component_ui.widget.ViewStyleSetter;
import com.mellavik.core.entity.Section;
import com.mellavik.education.R;
import com.mellavik.articles.utils.Utils;

import java.util.List;

public class KnowledgeAdapter extends RvCommonAdapter<Section> {

    /**
     * These fields are overwritten on every bind, so they hold the views of the most recently
     * bound card, not of any fixed row.
     */
    private RatioImageView mIvBg;
    private TextView mTvSectionName;
    private TextView mTvSectionArticles;

    public KnowledgeAdapter(Context context, int layoutId, List<Section> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RvViewHolder holder, Section section, int position) {
        View convertView = holder.getConvertView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The rounding targets the item's root view rather than only the image, and the radius
            // is converted with the application context.
            ViewStyleSetter.setRoundRect(convertView, DensityUtils.dp2px(BaseApplication.getContext(), 5.0f));
        }
        mIvBg = holder.getView(R.id.iv_bg);
        mTvSectionName = holder.getView(R.id.tv_section_name);
        mTvSectionArticles = holder.getView(R.id.tv_section_articles);
        // The cover ratio is set before loading so the card keeps its shape while the placeholder
        // shows.
        float ratio = Utils.getImageRatio(section.cover);
        mIvBg.setRatio(ratio);
        ImageLoaderHelper.getInstance().getDrawableRequestBuilder(mIvBg.getContext(), section.cover)
                .placeholder(R.color.base_bg_color)
                .dontAnimate()
                .into(mIvBg);
        mTvSectionName.setText(section.title);

        // The count line is the section total wrapped in fixed text before and after it.
        mTvSectionArticles.setText(StringHelper.append("共", section.total, "篇"));
    }
}

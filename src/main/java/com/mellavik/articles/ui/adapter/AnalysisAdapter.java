/*
 * Shows a list of sections as grouped rows: each section has a cover image header, one row per
 * article, and a footer that holds a divider. GroupedRecyclerViewAdapter asks for counts, layouts
 * and view types, then calls the bind methods with a group index into mGroups and a child index
 * into that section's articles. An article with a non-empty image gets view type 11 and the
 * left-image layout, and any other article gets 10 and the text-only layout. onBindChildViewHolder
 * recomputes the type, so its image branch matches the layout that was inflated.
 */
package com.mellavik.articles.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.mellavik.articles.R;
import com.mellavik.articles.ui.adapter.group.BaseViewHolder;
import com.mellavik.articles.ui.adapter.group.GroupedRecyclerViewAdapter;
import com.mellavik.articles.utils.Utils;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.component_ui.widget.ViewStyleSetter;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Section;

import java.util.List;


public class AnalysisAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Sections in display order. A group index is a position in this list.
     */
    private List<Section> mGroups;

    public AnalysisAdapter(Context context, List<Section> mGroups) {
        super(context);
        this.mGroups = mGroups;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups, so nothing is drawn.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Article> children = mGroups.get(groupPosition).articles;
        // A section whose articles list is null counts as having no children.
        return children == null ? 0 : children.size();
    }


    /**
     * Every group has both a header and a footer, even a section with no articles.
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.articles_layout_analysis_cover;
    }


    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.articles_layout_section_more;
    }

    /**
     * Maps the types from getChildViewType. 10 gives the text-only layout and 11 gives the
     * left-image layout, and any other value also falls back to the left-image layout.
     */
    @Override
    public int getChildLayout(int viewType) {
        switch (viewType) {
            case 10:
                return R.layout.articles_item_none_pic;
            case 11:
                return R.layout.articles_item_one_pic_left;
            default:
                return R.layout.articles_item_one_pic_left;
        }
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        Section section = mGroups.get(groupPosition);
        RatioImageView ivCover = holder.get(R.id.iv_cover);
        float ratioFromUrl = Utils.getImageRatio(section.cover);
        ivCover.setRatio(ratioFromUrl);
        // Rounded corners of 2.5dp, converted to pixels for this view's context, are applied only
        // on Lollipop (API 21) and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewStyleSetter.setRoundRect(ivCover, DensityUtils.dp2px(ivCover.getContext(), 2.5f));
        }
        // Unlike child rows, the header load sets no placeholder. dontAnimate skips Glide's load
        // transition.
        ImageLoaderHelper.getInstance().getDrawableRequestBuilder(ivCover.getContext(), section.cover).dontAnimate().into(ivCover);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        View dividerView = holder.get(R.id.v_divider);
        // Only the last section's footer hides its divider. With 3 sections, group 2 gets GONE and
        // groups 0 and 1 get VISIBLE. Both branches set visibility because footers are recycled.
        if (groupPosition == mGroups.size() - 1)
            dividerView.setVisibility(View.GONE);
        else
            dividerView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        Article article = mGroups.get(groupPosition).articles.get(childPosition);
        // These numbers must agree with getChildLayout and with the check in
        // onBindChildViewHolder.
        return CommonUtils.isNotEmpty(article.image) ? 11 : 10;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Article article = mGroups.get(groupPosition).articles.get(childPosition);

        // Recomputed from the same article, so the image branch runs only for rows inflated with
        // the image layout.
        final int type = getChildViewType(groupPosition, childPosition);

        if (type == 11) {
            RatioImageView ivCover = holder.get(R.id.iv_cover);
            float ratioFromUrl = Utils.getImageRatio(article.image);
            ivCover.setRatio(ratioFromUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewStyleSetter.setRoundRect(ivCover, DensityUtils.dp2px(ivCover.getContext(), 2.5f));
            }
            // The base_bg_color placeholder fills the cover until the image arrives.
            ImageLoaderHelper.getInstance().getDrawableRequestBuilder(ivCover.getContext(), article.image).placeholder(R.color.base_bg_color).dontAnimate().into(ivCover);

        }

        TextView tvTitle = holder.get(R.id.tv_title);
        TextView tvFrom = holder.get(R.id.tv_from);
        TextView tvReadCount = holder.get(R.id.tv_read_count);
        TextView tvDate = holder.get(R.id.tv_date);

        tvTitle.setText(article.title);
        tvFrom.setText(article.source);
        // Setting both states resets a recycled row that showed a source before.
        tvFrom.setVisibility(CommonUtils.isNotEmpty(article.source) ? View.VISIBLE : View.GONE);
        tvReadCount.setText(StringHelper.append(article.views, "阅读"));

        // An empty create_time clears the date a recycled row still shows.
        if (CommonUtils.isNotEmpty(article.create_time))
            tvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(article.create_time)));
        else
            tvDate.setText(null);
    }
}

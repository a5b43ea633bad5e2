/*
 * Builds a grouped list from Sections: for each section a header row shows its title, one row per
 * article follows, and a footer row closes the group. The base adapter asks this class for counts,
 * layouts and view types, then calls the bind methods for each row. A child row's type depends on
 * whether its article has an image: 11 with one, 10 without. getChildLayout maps that type to a
 * layout, and onBindChildViewHolder computes the type again to decide whether a cover must be
 * loaded. Every method reads the same mGroups list, which the constructor takes from the caller.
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

public class EventAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Each Section gives a header title and an articles list of children; a null list counts as
     * zero groups in getGroupCount.
     */
    private List<Section> mGroups;

    /**
     * Keeps the caller's list reference as given, so the adapter reads whatever that list holds at
     * count and bind time.
     */
    public EventAdapter(Context context, List<Section> datas) {
        super(context);
        this.mGroups = datas;
    }

    @Override
    public int getGroupCount() {
        return null == mGroups ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null articles list gives a group with no child rows, but the group still shows its
        // header and footer because both hasHeader and hasFooter return true.
        List<Article> articles = mGroups.get(groupPosition).articles;
        return null == articles ? 0 : articles.size();
    }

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
        // Every header uses this one layout, whatever the viewType.
        return R.layout.articles_layout_event_flag;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.articles_layout_section_more;
    }

    @Override
    public int getChildLayout(int viewType) {
        // 10: article without picture, 11: article with one picture
        switch (viewType) {
            case 10:
                return R.layout.articles_item_none_pic;
            case 11:
                return R.layout.articles_item_one_pic_left;
            // Any type other than 10 or 11 falls back to the picture layout.
            default:
                return R.layout.articles_item_one_pic_left;
        }
    }

    @Override //section_title
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // The header shows only the section title.
        Section section = mGroups.get(groupPosition);
        TextView tvTitle = holder.get(R.id.tv_title);
        tvTitle.setText(section.title);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        View divider = holder.get(R.id.v_divider);
        // Hides the footer divider under the last group only. With 3 groups, groups 0 and 1 show
        // it and group 2 hides it. Visibility is set both ways because footer holders are reused
        // between groups.
        divider.setVisibility(groupPosition == mGroups.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // The type depends only on whether image is non-empty. This reads the articles list with
        // no null check.
        Article article = mGroups.get(groupPosition).articles.get(childPosition);
        if (CommonUtils.isNotEmpty(article.image)) {
            return 11;
        } else {
            return 10;
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Article article = mGroups.get(groupPosition).articles.get(childPosition);
        // Only picture rows (type 11, layout articles_item_one_pic_left) go through cover setup;
        // rows without a picture skip it.
        if (getChildViewType(groupPosition, childPosition) == 11) {
            RatioImageView ivCover = holder.get(R.id.iv_cover);
            // The ratio is derived from the image string and set on the view before the load
            // starts.
            float ratio = Utils.getImageRatio(article.image);
            ivCover.setRatio(ratio);
            // Rounded corners of 2.5dp, converted to pixels, are applied from API 21 (Lollipop)
            // on; older versions skip the rounding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewStyleSetter.setRoundRect(ivCover, DensityUtils.dp2px(ivCover.getContext(), 2.5f));
            }
            // Loads the cover with the base background colour as placeholder and with animation
            // turned off.
            ImageLoaderHelper.getInstance().getDrawableRequestBuilder(ivCover.getContext(), article.image)
                    .placeholder(R.color.base_bg_color)
                    .dontAnimate()
                    .into(ivCover);
        }
        TextView tvTitle = holder.get(R.id.tv_title);
        TextView tvFrom = holder.get(R.id.tv_from);
        TextView tvReadCount = holder.get(R.id.tv_read_count);
        TextView tvDate = holder.get(R.id.tv_date);
        tvTitle.setText(article.title);
        tvFrom.setText(article.source);
        // The source line is hidden when source is empty and shown again otherwise, so a reused
        // row never keeps an earlier state.
        tvFrom.setVisibility(CommonUtils.isNotEmpty(article.source) ? View.VISIBLE : View.GONE);
        // The read count is the views value followed by a fixed label.
        tvReadCount.setText(StringHelper.append(article.views, "阅读"));
        // An empty create_time clears tv_date.
        if (CommonUtils.isNotEmpty(article.create_time)) {
            // The time string is parsed to a date, then formatted relative to today.
            tvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(article.create_time)));
        } else {
            tvDate.setText(null);
        }
    }

}

/*
 * Builds a grouped list from Flags. Each flag gets a header with an optional cover image, its
 * title and a "more" link, then one row per article, then a divider row. The "more" link uses
 * ARouter to open the private list route with the flag's id. Child rows are bound the same way as
 * in the event list: type 11 for articles with an image and 10 without. On top of that, each row
 * hides its own divider when it is the last article in its group. Every callback reads the shared
 * mGroups list given to the constructor.
 */
package com.mellavik.articles.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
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
import com.mellavik.core.entity.Flag;

import java.util.List;

public class PrivateAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Each Flag supplies the header data (cover, title, id) and its articles as children; a null
     * list counts as zero groups.
     */
    private List<Flag> mGroups;

    /**
     * Keeps the caller's list reference as given.
     */
    public PrivateAdapter(Context context, List<Flag> datas) {
        super(context);
        this.mGroups = datas;
    }

    @Override
    public int getGroupCount() {
        return null == mGroups ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A flag with null articles shows only its header and divider footer.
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
        // All headers share the private-flag layout.
        return R.layout.articles_layout_private_flag;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // The footer is a plain divider item, not a "more" row.
        return R.layout.articles_item_section_divider;
    }

    @Override
    public int getChildLayout(int viewType) {
        // 10: article without picture, 11: article with one picture
        switch (viewType) {
            // 10 is an article without a picture and 11 is an article with one; any other type
            // falls back to the picture layout.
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
        // The flag is final because the click listener below captures it.
        final Flag flag = mGroups.get(groupPosition);
        RatioImageView ivCover = holder.get(R.id.iv_cover);
        TextView tvTitle = holder.get(R.id.tv_title);
        TextView tvMore = holder.get(R.id.tv_more);
        // The cover is shown only when the flag has one. The GONE branch matters on reused
        // holders, which could otherwise keep a previous flag's image.
        if (CommonUtils.isNotEmpty(flag.cover)) {
            ivCover.setVisibility(View.VISIBLE);
            // Sets the ratio derived from the cover string before loading, with a
            // background-colour placeholder and no animation.
            final float ratio = Utils.getImageRatio(flag.cover);
            ivCover.setRatio(ratio);
            ImageLoaderHelper.getInstance().getDrawableRequestBuilder(ivCover.getContext(), flag.cover)
                    .placeholder(R.color.base_bg_color)
                    .dontAnimate()
                    .into(ivCover);
        } else {
            ivCover.setVisibility(View.GONE);
        }
        tvTitle.setText(flag.title);
        // A new listener is set on every bind, so a recycled header always navigates with the flag
        // now bound, not an earlier one.
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Opens the private list route and passes this flag's id under the "flagId" key.
                ARouter.getInstance().build("/articles/private/list")
                        .withInt("flagId", flag.id)
                        .navigation();
            }
        });

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        View view = holder.itemView;
        // Hides the whole divider item for the last group. With 2 flags, group 0 shows its divider
        // and group 1 hides it.
        view.setVisibility(groupPosition == mGroups.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // The type depends only on whether image is non-empty: 11 if it is, 10 if not.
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
        // Only picture rows load a cover; rows without a picture use articles_item_none_pic and
        // skip this.
        if (getChildViewType(groupPosition,childPosition) == 11) {
            RatioImageView ivCover = holder.get(R.id.iv_cover);
            float ratio = Utils.getImageRatio(article.image);
            ivCover.setRatio(ratio);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Rounds the cover corners by 2.5dp (converted to pixels) only on API 21 and
                // above.
                ViewStyleSetter.setRoundRect(ivCover, DensityUtils.dp2px(ivCover.getContext(), 2.5f));
            }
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
        tvFrom.setVisibility(CommonUtils.isNotEmpty(article.source) ? View.VISIBLE : View.GONE);
        // The read count is the views value followed by a fixed label.
        tvReadCount.setText(StringHelper.append(article.views, "阅读"));
        // A non-empty create_time is parsed and shown relative to today; an empty one clears the
        // text so a reused row keeps no old date.
        if (CommonUtils.isNotEmpty(article.create_time)) {
            tvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(article.create_time)));
        } else {
            tvDate.setText(null);
        }
        View divider = holder.get(R.id.v_divider);
        // Hides the divider under the last article of the group. With 4 articles, child 3 hides it
        // and children 0 to 2 show it.
        divider.setVisibility(childPosition==mGroups.get(groupPosition).articles.size()-1?View.GONE:View.VISIBLE);
    }

}

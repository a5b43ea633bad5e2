/*
 * Binds each saved item in the user's collection to one row layout, whether it wraps an article or
 * a course. convert chooses the source by checking cms_content. When it is present, the row shows
 * the article's title, intro, source, read count, date and cover; otherwise title, intro,
 * lecturer, date and cover come from education. Both branches run the same cover steps, and a
 * final step hides the divider under the last row.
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
import com.mellavik.core.entity.Collection;
import com.mellavik.my.R;
import com.mellavik.articles.utils.Utils;

import java.util.List;

/**
 * 我的收藏
 * </p>
 */
public class CollectAdapter extends RvCommonAdapter<Collection> {

    /**
     * These are the row views from the last convert call; each bind looks them up again before
     * using them.
     */
    private RatioImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvFrom;
    private TextView mTvReadCount;
    private TextView mTvDate;
    private View mVDivider;

    public CollectAdapter(Context context, int layoutId, List<Collection> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RvViewHolder holder, Collection item, int position) {
        mIvCover = holder.getView(R.id.iv_cover);
        mTvTitle = holder.getView(R.id.tv_title);
        mTvContent = holder.getView(R.id.tv_content);
        mTvFrom = holder.getView(R.id.tv_from);
        mTvReadCount = holder.getView(R.id.tv_read_count);
        mTvDate = holder.getView(R.id.tv_date);
        mVDivider = holder.getView(R.id.v_divider);

        Article cmsContent = item.cms_content;
        // An item without cms_content is treated as a course, so education must be non-null on
        // that path.
        if (cmsContent != null) {
            mTvTitle.setText(item.cms_content.title);
            mTvContent.setText(item.cms_content.intro);
            mTvFrom.setText(item.cms_content.source);
            // When there is no source, the label is removed from the layout rather than just
            // emptied, so the row closes the gap.
            mTvFrom.setVisibility(CommonUtils.isNotEmpty(item.cms_content.source) ? View.VISIBLE : View.GONE);
            mTvReadCount.setText(StringHelper.append(item.cms_content.views, "阅读"));
            if(CommonUtils.isNotEmpty(item.cms_content.create_time)){
                mTvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(item.cms_content.create_time)));
            } else {
                mTvDate.setText(null);
            }

            float ratio = Utils.getImageRatio(item.cms_content.image);
            mIvCover.setRatio(ratio);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewStyleSetter.setRoundRect(mIvCover, DensityUtils.dp2px(mIvCover.getContext(), 2.5f));
            }
            ImageLoaderHelper.getInstance().getDrawableRequestBuilder(mIvCover.getContext(), item.cms_content.image)
                    .placeholder(R.color.base_bg_color)
                    .dontAnimate()
                    .into(mIvCover);
        } else {
            mTvTitle.setText(item.education.title);
            mTvContent.setText(item.education.course_intro);
            mTvFrom.setText(item.education.lecturer_name);
            mTvFrom.setVisibility(CommonUtils.isNotEmpty(item.education.lecturer_name)  ? View.VISIBLE : View.GONE);
            // Courses have no read count here, so the field is cleared; otherwise a recycled row
            // would keep an article's count.
            mTvReadCount.setText(null);
            if(CommonUtils.isNotEmpty(item.education.create_time)){
                mTvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(item.education.create_time)));
            } else {
                mTvDate.setText(null);
            }

            // Cover handling mirrors the article branch: the ratio comes from the image string,
            // corners are rounded from API 21, and the load runs with a placeholder colour.
            float ratio = Utils.getImageRatio(item.education.image);
            mIvCover.setRatio(ratio);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewStyleSetter.setRoundRect(mIvCover, DensityUtils.dp2px(mIvCover.getContext(), 2.5f));
            }
            ImageLoaderHelper.getInstance().getDrawableRequestBuilder(mIvCover.getContext(), item.education.image)
                    .placeholder(R.color.base_bg_color)
                    .dontAnimate()
                    .into(mIvCover);
        }

        // Only the last row drops its divider. With 4 items, position 3 equals size minus 1 and
        // hides it, while positions 0 to 2 show it. A row's divider changes only when convert runs
        // for that row again.
        mVDivider.setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
    }

}

/*
 * Feeds a grouped RecyclerView from a list of Section objects. Each section becomes a header with
 * a title, an optional cover and a "more" link, then one row per Course, then a divider footer.
 * Rows choose between two layouts by whether the course has an image, through view types 10 (no
 * picture) and 11 (one picture). getChildViewType decides the layout and is checked again during
 * binding. The caller's list is kept by reference, so the adapter shows whatever that list holds.
 */
package com.mellavik.education.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.FlowLayout;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.component_ui.widget.ViewStyleSetter;
import com.mellavik.core.entity.Course;
import com.mellavik.core.entity.Section;
import com.mellavik.education.R;
import com.mellavik.articles.ui.adapter.group.BaseViewHolder;
import com.mellavik.articles.ui.adapter.group.GroupedRecyclerViewAdapter;
import com.mellavik.articles.utils.Utils;

import java.util.List;

public class CourseAdapter extends GroupedRecyclerViewAdapter {
    private List<Section> mGroups;

    public CourseAdapter(Context context, List<Section> groups) {
        super(context);
        mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null section list gives zero groups, so nothing is drawn.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A section with null courses still shows its header and footer but no rows.
        List<Course> children = mGroups.get(groupPosition).courses;
        return children == null ? 0 : children.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header, even one with no courses.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.education_layout_section;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.education_item_course_divider;
    }

    @Override
    public int getChildLayout(int viewType) {
        // 10 and 11 are the codes getChildViewType returns; any other code also falls back to the
        // picture layout.
        switch (viewType) {
            case 10:
                return R.layout.education_item_course_none_pic;
            case 11:
                return R.layout.education_item_course_one_pic;
            default:
                return R.layout.education_item_course_one_pic;
        }
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        Section section = mGroups.get(groupPosition);
        TextView tvTitle = holder.get(R.id.tv_title);
        RatioImageView ivCover = holder.get(R.id.iv_cover);
        TextView tvMore = holder.get(R.id.tv_more);
        // Without a cover URL the image is hidden and the header shrinks to title and link; with
        // one, its ratio is fixed before loading.
        if (CommonUtils.isNotEmpty(section.cover)) {
            ivCover.setVisibility(View.VISIBLE);
            float ratio = Utils.getImageRatio(section.cover);
            ivCover.setRatio(ratio);
            ImageLoaderHelper.getInstance().getDrawableRequestBuilder(ivCover.getContext(), section.cover)
                    .placeholder(R.color.base_bg_color)
                    .dontAnimate()
                    .into(ivCover);
        } else {
            ivCover.setVisibility(View.GONE);
        }
        tvTitle.setText(section.title);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The section is looked up again at click time by the captured position, so the
                // click opens whatever section sits at that index then. Its id goes to the
                // course-list route as columnId.
                Section section = mGroups.get(groupPosition);
                ARouter.getInstance().build("/education/course/list")
                        .withInt("columnId", section.id)
                        .navigation();
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        // Only the last section's footer is hidden; e.g. with 3 sections, footers 0 and 1 show and
        // footer 2 is gone.
        holder.itemView.setVisibility(groupPosition == mGroups.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        Course course = mGroups.get(groupPosition).courses.get(childPosition);
        return CommonUtils.isNotEmpty(course.image) ? 11 : 10;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Course course = mGroups.get(groupPosition).courses.get(childPosition);
        // Only the picture layout has a cover to load; the no-picture layout goes straight to the
        // text fields.
        if (getChildViewType(groupPosition, childPosition) == 11) {
            RatioImageView ivCover = holder.get(R.id.iv_cover);
            float ratio = Utils.getImageRatio(course.image);
            ivCover.setRatio(ratio);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The 2.5dp rounded corners apply only on API 21 and later; older devices show
                // square covers.
                ViewStyleSetter.setRoundRect(ivCover, DensityUtils.dp2px(ivCover.getContext(), 2.5f));
            }
            ImageLoaderHelper.getInstance().getDrawableRequestBuilder(ivCover.getContext(), course.image)
                    .placeholder(R.color.base_bg_color)
                    .dontAnimate()
                    .into(ivCover);
        }
        TextView tvTitle = holder.get(R.id.tv_title);
        FlowLayout flCourse = holder.get(R.id.fl_course);
        TextView tvViews = holder.get(R.id.tv_views);
        tvTitle.setText(course.title);
        // Shows the view count followed by a fixed learner label.
        tvViews.setText(StringHelper.append(course.views, "人已学习"));

        View divider = holder.get(R.id.v_divider);
        // The in-row divider hides on a section's last course; e.g. with 4 courses only child 3
        // hides it, and the footer then separates the sections.
        int lastChildPosition = mGroups.get(groupPosition).courses.size() - 1;
        divider.setVisibility(childPosition == lastChildPosition ? View.GONE : View.VISIBLE);
    }
}

/*
 * Item delegate for courses without an image: it claims each Course whose image
 * CommonUtils.isEmpty accepts and fills the no-picture layout with the title and view count.
 */
package com.mellavik.education.ui.adapter;

import android.widget.TextView;

import com.mellavik.base_lib.base.adapter.recyclerview.delegate.RvItemViewDelegate;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.component_ui.widget.FlowLayout;
import com.mellavik.core.entity.Course;
import com.mellavik.education.R;

/**
 * Desc：无图课程
 */
public class CourseNonePicDelegate implements RvItemViewDelegate<Course> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.education_item_course_none_pic;
    }

    @Override
    public boolean isForViewType(Course item, int position) {
        // The counterpart CourseOnePicLeftDelegate takes the courses whose image
        // CommonUtils.isNotEmpty accepts.
        return CommonUtils.isEmpty(item.image);
    }

    @Override
    public void convert(RvViewHolder holder, Course course, int position) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        FlowLayout flCourse = holder.getView(R.id.fl_course);
        TextView tvViews = holder.getView(R.id.tv_views);

        tvTitle.setText(course.title);
        // The view count is shown with a fixed learner label appended.
        tvViews.setText(StringHelper.append(course.views, "人已学习"));
    }
}

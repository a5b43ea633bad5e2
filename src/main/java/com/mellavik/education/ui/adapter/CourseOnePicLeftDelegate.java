/*
 * Item delegate for courses that have an image, claiming each Course whose image
 * CommonUtils.isNotEmpty accepts. It sizes the cover from the ratio Utils derives from the URL,
 * rounds its corners on newer devices and loads the image. Then it fills in the title and view
 * count.
 */
package com.mellavik.education.ui.adapter;

import android.os.Build;
import android.widget.TextView;

import com.mellavik.base_lib.base.adapter.recyclerview.delegate.RvItemViewDelegate;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.FlowLayout;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.component_ui.widget.ViewStyleSetter;
import com.mellavik.core.entity.Course;
import com.mellavik.education.R;
import com.mellavik.articles.utils.Utils;

public class CourseOnePicLeftDelegate implements RvItemViewDelegate<Course> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.education_item_course_one_pic;
    }

    @Override
    public boolean isForViewType(Course item, int position) {
        return CommonUtils.isNotEmpty(item.image);
    }

    @Override
    public void convert(RvViewHolder holder, Course course, int position) {
        RatioImageView ivCover = holder.getView(R.id.iv_cover);
        float ratio = Utils.getImageRatio(course.image);
        // Setting the ratio before loading fixes the cover's shape, so the row does not resize
        // when the image arrives.
        ivCover.setRatio(ratio);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The 2.5dp radius is converted to pixels for the screen density; below API 21 this
            // step is skipped.
            ViewStyleSetter.setRoundRect(ivCover, DensityUtils.dp2px(ivCover.getContext(), 2.5f));
        }
        // The background-colour placeholder fills the cover until loading ends, and dontAnimate
        // shows the image without a fade.
        ImageLoaderHelper.getInstance().getDrawableRequestBuilder(ivCover.getContext(), course.image)
                .placeholder(R.color.base_bg_color)
                .dontAnimate()
                .into(ivCover);

        TextView tvTitle = holder.getView(R.id.tv_title);
        FlowLayout flCourse = holder.getView(R.id.fl_course);
        TextView tvViews = holder.getView(R.id.tv_views);

        tvTitle.setText(course.title);

        // The view count is followed by a fixed learner label.
        tvViews.setText(StringHelper.append(course.views, "人已学习"));
    }
}

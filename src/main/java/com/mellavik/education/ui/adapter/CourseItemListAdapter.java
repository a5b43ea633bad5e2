/*
 * Shows each CourseItem as a row with its hour title, creation time and a media icon chosen from
 * its section type. Video gets a play icon, audio gets a listen icon, and anything else gets none.
 */
package com.mellavik.education.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavik.base_lib.base.adapter.recyclerview.RvCommonAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.core.entity.CourseItem;
import com.mellavik.core.entity.Media;
import com.mellavik.education.R;

import java.util.List;

public class CourseItemListAdapter extends RvCommonAdapter<CourseItem> {

    /**
     * These fields are overwritten on every bind, so they always point at the most recently bound
     * row's views.
     */
    private TextView mTvTitle;
    private TextView mTvDesc;
    private ImageView mIvMedia;

    public CourseItemListAdapter(Context context, int layoutId, List<CourseItem> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RvViewHolder holder, CourseItem courseItem, int position) {
        mTvTitle = holder.getView(R.id.tv_title);
        mTvDesc = holder.getView(R.id.tv_desc);
        mIvMedia = holder.getView(R.id.iv_media);

        mTvTitle.setText(courseItem.hour_title);
        mTvDesc.setText(courseItem.create_time);
        if (Media.isVideo(courseItem.sectiontype)) {
            mIvMedia.setImageResource(R.mipmap.education_icon_play);
        } else if (Media.isRadio(courseItem.sectiontype)) {
            mIvMedia.setImageResource(R.mipmap.education_icon_listen);
        } else {
            // Clearing the image matters because rows are recycled; otherwise a non-media item
            // could keep a previous row's icon.
            mIvMedia.setImageBitmap(null);
        }
    }
}

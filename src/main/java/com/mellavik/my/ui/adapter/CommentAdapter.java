/*
 * Binds the user's comments to rows showing the commented article's title in book-title marks, the
 * like count, the comment text, a relative date and a divider. On each bind the title view gets a
 * click listener that forwards to an optional OnTitleOnClickListener.
 */
package com.mellavik.my.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mellavik.base_lib.base.adapter.recyclerview.RvCommonAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.core.entity.Comment;
import com.mellavik.my.R;

import java.util.List;

/**
 * 我的评论 适配器
 * </p>
 */
public class CommentAdapter extends RvCommonAdapter<Comment> {
    private TextView mTvOutline;
    private TextView mTvLikes;
    private TextView mTvDesc;
    private TextView mTvDate;
    private View mVDivider;


    public void setOnTitleOnClickListener(OnTitleOnClickListener onTitleOnClickListener) {
        this.onTitleOnClickListener = onTitleOnClickListener;
    }

    /**
     * This may stay null, in which case title clicks are ignored.
     */
    private OnTitleOnClickListener onTitleOnClickListener;

    public CommentAdapter(Context context, int layoutId, List<Comment> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RvViewHolder holder, final Comment item, final int position) {
        mTvOutline = holder.getView(R.id.tv_outline);
        mTvLikes = holder.getView(R.id.tv_likes);
        mTvDesc = holder.getView(R.id.tv_desc);
        mTvDate = holder.getView(R.id.tv_date);
        mVDivider = holder.getView(R.id.v_divider);

        mTvOutline.setText(StringHelper.append("《", item.articleTitle, "》"));
        // A like count of zero or less leaves the field blank instead of showing 0.
        mTvLikes.setText(item.likes > 0 ? String.valueOf(item.likes) : null);
        mTvDesc.setText(item.content);
        if(CommonUtils.isNotEmpty(item.create_time)){
            mTvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(item.create_time)));
        } else {
            mTvDate.setText(null);
        }

        // The divider is hidden only under the last row, where position equals the list size minus
        // 1.
        mVDivider.setVisibility(position == mDatas.size() -1 ? View.GONE : View.VISIBLE);

        // A new listener replaces the previous one on each bind and captures this row's item and
        // position as they were at bind time.
        mTvOutline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleOnClickListener!=null){
                    onTitleOnClickListener.onItemTitleClick(v,item,position);
                }
            }
        });
    }

    /**
     * Callback for taps on a comment's article title; it receives the clicked view, the comment
     * and its adapter position.
     */
    public interface OnTitleOnClickListener {
        void onItemTitleClick(View v, Comment item, int position);
    }

}

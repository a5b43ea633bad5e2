/*
 * Vertical list of at most two comment rows shown under a community post. setList clears the
 * layout and inflates one row per shown comment, filling in the nick, the reply target, the
 * content and a relative date. Each row reports its own comment to the OnItemClickListener held in
 * the field.
 */
package com.mellavik.articles.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellavik.articles.R;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.core.entity.Comment;

import java.util.List;

/**
 * 社区发现帖子下面评论数据的显示view
 */
public class CommunityCommentsView extends LinearLayout {

    /**
     * Read when a click happens, not when rows are built, so it can be set before or after
     * setList. While it is null, clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CommunityCommentsView(Context context) {
        super(context);
        init();
    }

    public CommunityCommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommunityCommentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CommunityCommentsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * The list must be non-null, because size() is called on it directly; an empty list leaves
     * this view with no rows. Each call rebuilds the rows from scratch, so repeated calls never
     * stack rows.
     */
    public void setList(List<Comment> list) {
        removeAllViews();
        // Only the first two comments appear: a list of five yields two rows, and a list of one
        // yields one row.
        int count = Math.min(list.size(), 2);
        for (int i = 0; i < count; i++) {
            final Comment item = list.get(i);
            View view = View.inflate(getContext(), R.layout.articles_item_community_comment, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The first row sits 10 dp below whatever comes before this view; the second row sits
            // only 4 dp below the first.
            if (i == 0) {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 10);
            } else {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 4);
            }
            view.setLayoutParams(layoutParams);
            TextView tv_content = view.findViewById(R.id.tv_content);
            TextView tv_date = view.findViewById(R.id.tv_date);
            // When has_reply is set, the text names both the commenter and the replied-to nick
            // before the content; otherwise only the commenter's nick comes before it.
            if (item.has_reply != null) {
                tv_content.setText(StringHelper.append(item.nick, "  回复  ", item.has_reply.nick, "：", item.content));
            } else {
                tv_content.setText(StringHelper.append(item.nick, "：  ", item.content));
            }
            tv_date.setText(DateUtils.fromToday(DateUtils.string2DateTime(item.create_time)));
            addView(view);
            // item is final and captured per iteration, so each row's listener reports its own
            // comment rather than the last one.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(item);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(Comment item);

    }
}

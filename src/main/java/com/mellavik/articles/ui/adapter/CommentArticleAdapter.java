/*
 * Binds comments to one row layout. Each row shows the author's avatar and nick, a like count, the
 * text, a relative date and a reply label. Taps on like and reply go to the ICommentOp set through
 * setICommentOp, along with the tapped view, the comment and its bound position. If none is set,
 * the taps do nothing. The listener field is read at tap time, so it can be set or replaced after
 * rows are bound.
 */
package com.mellavik.articles.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.mellavik.articles.R;
import com.mellavik.articles.utils.Utils;
import com.mellavik.base_lib.base.adapter.recyclerview.RvCommonAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.component_ui.widget.ViewStyleSetter;
import com.mellavik.core.entity.Comment;

import java.util.List;


public class CommentArticleAdapter extends RvCommonAdapter<Comment> {
    /**
     * May be null. It can be replaced at any time, and the click handlers use whatever value it
     * holds when tapped.
     */
    private ICommentOp iCommentOp;

    public void setICommentOp(ICommentOp iCommentOp) {
        this.iCommentOp = iCommentOp;
    }

    public CommentArticleAdapter(Context context, int layoutId, List<Comment> datas) {
        super(context, layoutId, datas);
    }

    /**
     * These references are reassigned in each convert call and point at the row bound most
     * recently.
     */
    private TextView mTvReply;
    private RatioImageView mIvHead;
    private TextView mTvContent;
    private TextView mTvLikes;
    private TextView mTvUserName;
    private TextView mTvDate;


    @Override
    protected void convert(RvViewHolder holder, final Comment comment, final int position) {
        mIvHead = holder.getView(R.id.iv_head);
        mTvUserName = holder.getView(R.id.tv_user_name);
        mTvLikes = holder.getView(R.id.tv_likes);
        mTvContent = holder.getView(R.id.tv_content);
        mTvDate = holder.getView(R.id.tv_date);
        mTvReply = holder.getView(R.id.tv_reply);

        // The avatar is loaded when present. No avatar or a failed load shows articles_icon_head.
        if (CommonUtils.isNotEmpty(comment.avatar)) {
            float ratioFromUrl = Utils.getImageRatio(comment.avatar);
            mIvHead.setRatio(ratioFromUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Oval clipping is applied only on API 21 and up, and only when an avatar URL
                // exists.
                ViewStyleSetter.setOvalView(mIvHead);
            }
            ImageLoaderHelper.getInstance().getDrawableRequestBuilder(mIvHead.getContext(), comment.avatar).error(R.mipmap.articles_icon_head).dontAnimate().into(mIvHead);
        } else {
            // Setting the icon directly replaces any avatar a recycled row still shows.
            mIvHead.setImageResource(R.mipmap.articles_icon_head);
        }
        mTvUserName.setText(comment.nick);
        // A count of zero or less clears the text, so no 0 is shown.
        mTvLikes.setText(comment.likes > 0 ? String.valueOf(comment.likes) : null);
        if (comment.has_reply != null) {
            // A reply reads as the reply label, the replied-to user's nick, a full-width colon,
            // then the content.
            mTvContent.setText(StringHelper.append("回复 ", comment.has_reply.nick, "：", comment.content));
        } else {
            mTvContent.setText(comment.content);
        }

        mTvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(comment.create_time)));
        mTvReply.setText("回复");
        // The reply label's text and background are set on every bind, so a recycled row always
        // starts from the same state.
        mTvReply.setBackgroundResource(R.color.transparent);
        // Fresh listeners are attached on each bind and replace the old ones, so a recycled row
        // reports its current comment and position.
        mTvLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCommentOp != null) {
                    iCommentOp.onLike(v, comment, position);
                }
            }
        });
        mTvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCommentOp != null) {
                    iCommentOp.onReply(v, comment, position);
                }
            }
        });
    }
}

/*
 * Binds each Comment to one reply row: avatar, nickname, like count, content, relative date and a
 * reply button. A comment that answers another is shown with a reply prefix and the nickname of
 * the comment it answers. Taps on the like count and the reply button go to the ICommentOp set
 * through setICommentOp, with the comment and its position captured at bind time.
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

public class ReplyAdapter extends RvCommonAdapter<Comment> {
    /**
     * These view fields are overwritten on each convert and refer to the row bound last.
     */
    private RatioImageView mIvHead;
    private TextView mTvUserName;
    private TextView mTvLikes;
    private TextView mTvContent;
    private TextView mTvDate;
    private TextView mTvReply;
    /**
     * May stay null; both click handlers then do nothing.
     */
    private ICommentOp iCommentOp;

    /**
     * Can be set before or after rows are bound, because the listeners read this field only when a
     * tap happens.
     */
    public void setICommentOp(ICommentOp iCommentOp) {
        this.iCommentOp = iCommentOp;
    }

    public ReplyAdapter(Context context, int layoutId, List<Comment> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RvViewHolder holder, final Comment comment, final int position) {
        mIvHead = holder.getView(R.id.iv_head);
        mTvUserName = holder.getView(R.id.tv_user_name);
        mTvLikes = holder.getView(R.id.tv_likes);
        mTvContent = holder.getView(R.id.tv_content);
        mTvDate = holder.getView(R.id.tv_date);
        mTvReply = holder.getView(R.id.tv_reply);
        // The avatar is loaded when a URL is present. No URL or a failed load shows the default
        // head icon.
        if (CommonUtils.isNotEmpty(comment.avatar)) {
            // The ratio is derived from the avatar string and applied before loading.
            float imageRatio = Utils.getImageRatio(comment.avatar);
            mIvHead.setRatio(imageRatio);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Draws the avatar as an oval on API 21 and above only.
                ViewStyleSetter.setOvalView(mIvHead);
            }
            // A failed load shows the default head icon; no placeholder is set.
            ImageLoaderHelper.getInstance().getDrawableRequestBuilder(mIvHead.getContext(), comment.avatar)
                             .error(R.mipmap.articles_icon_head)
                             .dontAnimate()
                             .into(mIvHead);
        } else {
            mIvHead.setImageResource(R.mipmap.articles_icon_head);
        }
        mTvUserName.setText(comment.nick);
        // Zero or negative likes clear the text instead of showing "0".
        mTvLikes.setText(comment.likes > 0 ? String.valueOf(comment.likes) : null);
        // For a comment that answers another, the text is built as a fixed reply label, then the
        // nickname of the answered comment, then a full-width colon, then the content.
        if (comment.has_reply != null) {
            mTvContent.setText(StringHelper.append("回复", comment.has_reply.nick, "：", comment.content));
        } else {
            mTvContent.setText(comment.content);
        }
        // Unlike the article adapters, create_time is passed to the parser without an empty check.
        mTvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(comment.create_time)));
        mTvReply.setText("回复");
        // Each bind sets new listeners that capture this row's comment and position, so a reused
        // row reports the item it now shows.
        mTvLikes.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (iCommentOp!=null){
                    iCommentOp.onLike(v,comment,position);
                }
            }
        });
        mTvReply.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (iCommentOp!=null){
                    iCommentOp.onReply(v,comment,position);
                }
            }
        });
    }


}

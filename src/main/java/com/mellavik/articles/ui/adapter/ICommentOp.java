/*
 * Receives like and reply taps on a comment row, with the tapped view, the comment and its
 * position.
 */
package com.mellavik.articles.ui.adapter;

import android.view.View;

import com.mellavik.core.entity.Comment;

public interface ICommentOp {
    void onLike(View view,Comment comment,int position);
    void onReply(View view,Comment comment,int position);
}

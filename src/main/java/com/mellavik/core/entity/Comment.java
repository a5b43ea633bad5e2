/*
 * Serializable comment model; has_reply nests a reply Comment, and Gson fills articleTitle from
 * the JSON key title.
 */
package com.mellavik.core.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 评论实体
 *
 */
public class Comment implements Serializable{

    public int id;
    public int pid; //回复评论的id
    public int user_id;
    public String avatar;
    public String nick;
    public int content_id;
    public String content;
    public int dislike;
    public int likes;
    public String create_time;// 留言时间
    /**
     * A single nested Comment rather than a list, so each comment carries at most one reply
     * object.
     */
    public Comment has_reply;

    public int replys; // 回复数
    public int experience; //积分获取的经验

    @SerializedName("title")
    public String articleTitle;
}

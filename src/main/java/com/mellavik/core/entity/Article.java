/*
 * Serializable article model shared by content screens; Course and CourseItem extend it. It nests
 * Media for playback and a list of related Article items, and setImage returns this so calls can
 * chain.
 */
package com.mellavik.core.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 文章实体
 *
 */
public class Article implements Serializable {

    /**
     * Holds "no", the unlock value that the field comment gives for free content.
     */
    public static final String COST = "no";

    public int id;
    public String title;
    public String title_color;
    public String content;
    public int views;
    public int likes;
    public int favs;
    public int cid;
    public int mid;
    public String author;
    public String source;
    public String status;
    public String create_time;
    public String update_time;
    public int comments;
    public String image;
    public String url;
    public String videotime;// 播放时长
    public String unlock;// 是否免费：no 免费，yes vip可看
    public String intro;
    public int is_free;

    public long test_time; //测试时间
    public String timing;//定时上架时间


    public Media media;// 音视频实体



    public int is_like;// 设置本篇文章点赞状态,-1: 代表点踩
    public int is_favorite; //设置本篇文章收藏状态

    public int extend_id; //点赞时的状态id,收藏时的状态id
    public float vip_experience; //vip的随访体验
    public int purchase_experience;

    /**
     * A list of the same type, so a related entry can itself carry further relateto items.
     */
    public List<Article> relateto;//推荐

    public int is_live; //0未开课,1正在直播,2正在回放,3暂未开通直播,4直播参数错误

    public Article setImage(String image) {
        this.image = image;
        return this;
    }


}

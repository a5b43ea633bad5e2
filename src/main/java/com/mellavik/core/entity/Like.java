package com.mellavik.core.entity;

/**
 * 点赞实体 or 踩
 *
 */
public class Like {

    public int id;

    /**
     * Either field may be absent; check for null before use.
     */
    public Article cms_content;//文章数据
    public Course education; //直播课数据
}

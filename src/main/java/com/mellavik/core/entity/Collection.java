/*
 * Favourite entry wrapping an article payload and a live-course payload.
 */
package com.mellavik.core.entity;

/**
 * 收藏实体
 *
 */
public class Collection {

    public int id;

    public Article cms_content;//文章数据
    public Course education; //直播课数据
}

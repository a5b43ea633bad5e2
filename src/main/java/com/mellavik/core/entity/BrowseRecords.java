/*
 * Serializable browse-history entry that points at a target by type and id, with the viewed item's
 * title in the nested Data.
 */
package com.mellavik.core.entity;

import java.io.Serializable;

/**
 * 指定用户浏览记录实体
 *
 */
public class BrowseRecords implements Serializable {

    public int id;
    public String typename; //数据类型名
    public int type;        //数据类型
    public int target_id;   //数据id
    public String create_time; //浏览时间

    public Data data; //文章

    public class Data implements Serializable {
        public String title;
    }
}

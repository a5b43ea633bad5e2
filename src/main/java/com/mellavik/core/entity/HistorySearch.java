/*
 * One saved search keyword; the DAO inserts NULL for an id of 0.
 */
package com.mellavik.core.entity;

/**
 * 历史搜索实体
 *
 */
public class HistorySearch {

    public int id;
    public String keyword; //关键词
}

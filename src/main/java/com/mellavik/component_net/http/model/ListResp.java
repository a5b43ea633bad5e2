/*
 * Carries one page of a list response: its page number, the count of entries on this page, the
 * total page count and the entries themselves, all exposed through read-only getters.
 */
package com.mellavik.component_net.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 列表数据实体类
 * @param <T>
 */
public class ListResp<T> implements Serializable {
    /**
     * 当前分页页码
     */
    private int page;
    /**
     * 当前页数据数量
     */
    private int pagesize;
    /**
     * 总页数
     */
    private int pages;

    /**
     * No setter exists for item, so it stays null when nothing fills it and callers should check
     * it before iterating.
     */
    private List<T> item;

    public int getPage() {
        return page;
    }


    public int getPageSize() {
        return pagesize;
    }


    public int getPageCount() {
        return pages;
    }


    public List<T> getItem() {
        return item;
    }

    @Override
    public String toString() {
        return "ListResp{" +
                "page=" + page +
                ", pagesize=" + pagesize +
                ", pages=" + pages +
                ", item=" + item +
                '}';
    }
}

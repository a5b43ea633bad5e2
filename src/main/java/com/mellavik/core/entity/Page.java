package com.mellavik.core.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 列表分页
 *
 */
public class Page<T> implements Serializable {

    public int total;//	int	总条数
    public int page_size;//	int	每页条数
    public int total_page;// 总页数

    public int page;//	int	页码
    /**
     * null if the response omits data; total_page is the last page to request.
     */
    public List<T> data;
}

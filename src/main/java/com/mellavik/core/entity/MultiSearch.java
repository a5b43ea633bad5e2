/*
 * One group of mixed search results: the keyword, a section title and id, and its articles, which
 * default to an empty list.
 */
package com.mellavik.core.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 混合搜索实体
 *
 */
public class MultiSearch implements Serializable {

    public String keyword;

    public String title;
    public int cid; //板块id
    public List<Article> list = new ArrayList<>();
}

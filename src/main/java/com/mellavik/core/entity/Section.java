/*
 * Section model that Gson fills from columnid or cid and from columnname or name, with cover taken
 * from image. Its three lists start empty, and sections nests further Section objects, so sections
 * can form a tree.
 */
package com.mellavik.core.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签
 *
 */
public class Section implements Serializable {

    @SerializedName(value = "columnid", alternate = "cid")
    public int id; //空：未分类

    @SerializedName(value = "columnname", alternate = "name")
    public String title;

    public int total;//更多
    @SerializedName("image")
    public String cover; // 封面图

    // 用于定义item类型及数据接口实现解耦
    @SerializedName("data")
    public List<Article> articles = new ArrayList<>();

    @SerializedName("coursedata")
    public List<Course> courses = new ArrayList<>();

    @SerializedName("sections")
    public List<Section> sections = new ArrayList<>();
}

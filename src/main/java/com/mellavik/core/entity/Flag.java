/*
 * Zone model that Gson fills from flagid, flagname, cover and data; articles starts as an empty
 * list.
 */
package com.mellavik.core.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专区
 *
 */
public class Flag implements Serializable{

    @SerializedName("flagid")
    public int id;
    @SerializedName("flagname")
    public String title;
    public String cover;

    // 用于定义item类型及数据接口实现解耦
    @SerializedName("data")
    public List<Article> articles = new ArrayList<>();
}

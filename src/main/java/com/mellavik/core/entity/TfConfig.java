/*
 * Service configuration where one type serves both as an item (title, image URL, action) and as a
 * container of item lists: hot, banner, grid, education and privatesector. Each list starts empty.
 */
package com.mellavik.core.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务
 *
 */
public class TfConfig implements Serializable {


    public String title_name;
    public String img_url;
    public String action;

    public List<TfConfig> hot = new ArrayList<>();
    public List<TfConfig> banner = new ArrayList<>();
    public List<TfConfig> grid = new ArrayList<>();
    public List<TfConfig> education = new ArrayList<>();
    public List<TfConfig> privatesector = new ArrayList<>();



}

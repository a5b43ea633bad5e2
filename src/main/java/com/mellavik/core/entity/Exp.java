/*
 * One experience-point record: scene code and name, title, points and time.
 */
package com.mellavik.core.entity;

import java.io.Serializable;

/**
 * 用户-经验实体
 *
 */
public class Exp implements Serializable{

    public int scene;
    public String scenename;
    public String title;
    public int points;// 经验
    public String create_time;
}

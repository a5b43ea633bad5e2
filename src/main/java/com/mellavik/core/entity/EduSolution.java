package com.mellavik.core.entity;

import java.io.Serializable;

/**
 * 课程解决方案
 *
 */
public class EduSolution implements Serializable{

    public String grade; // 等级
    public String bear; //"no",
    public String bearname; //"是",
    public String content; // 课程解决方案
    public String type; // education
    /**
     * Arrives as a string; parse before any arithmetic.
     */
    public String totalpoints;  //总学分
}

/*
 * A single lesson: an Article plus a section type and a subtitle.
 */
package com.mellavik.core.entity;

/**
 * 课程实体
 *
 */
public class CourseItem extends Article{

    public int sectiontype;


    public String hour_title; // 副标题
}

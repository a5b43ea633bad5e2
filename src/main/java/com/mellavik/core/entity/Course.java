/*
 * Course model extending Article with section type, audience, lecturer details and its lessons as
 * CourseItem entries.
 */
package com.mellavik.core.entity;

import java.util.List;

/**
 * 资讯/活动/课程实体
 *
 */
public class Course extends Article {


    public int sectiontype;

    public int course_number;
    public String fit_people;// 适合人群

    public String course_details; // 详情
    public String lecturer_info;//名师简介
    public String lecturer_name;//老师姓名
    public String course_intro; //导读

    public List<CourseItem> education_detail;// 课程
}

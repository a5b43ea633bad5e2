/*
 * User profile model covering identity, activity counts, point and money balances, the membership
 * level and its time window, and personal details. Education and profession are held as EnumData.
 */
package com.mellavik.core.entity;

/**
 * 用户实体
 *
 */
public class User {

    public int id;
    public int uid;
    public String username;
    public String nick;
    public String avatar;

    public int favs;
    public int comments;

    public int login_count;

    public int expend_points;
    public int frozen_points;
    public int points;// 现有积分

    public int actual_expend_points;

    public int balance;
    public int frozen_amount;//冻结金额
    public int expend_amount;//累计消费

    // 用户等级
    public int level_id;
    public String level_begin_time;
    public String level_end_time;
    public String level_name;



    public String create_time;

    /**
     * These reuse EnumData, whose getString returns name, so the same objects can feed dictionary
     * pickers.
     */
    public EnumData education; // 教育
    public EnumData profession; // 职业

    public int status; // 0: 已禁用 1: 已启用
    public String mobile;

    public String wx_code; // 微信号码
    public String birthday; // 生日 date('Y-m-d')
    public String sex; // 性别
    public String workingtime; // 上班时间年月  date('Y-m')
    public String address; // 地址
    public String company; // 公司
    public String intro; // 简介介绍
    public String email; // 电子邮件

    public String member_card; //会员卡号
}

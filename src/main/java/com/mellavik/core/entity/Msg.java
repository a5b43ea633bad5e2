/*
 * Serializable message record with sender, recipient, read flag, timestamps, title and body.
 * fromtype, displaytype and ispm classify the message.
 */
package com.mellavik.core.entity;

import java.io.Serializable;

/**
 * 消息
 *
 */
public class Msg implements Serializable{

    public int id;
    public int touserid;
    public int fromid;//发送人
    public int fromtype; //0:系统,1:用户
    /**
     * 1:官方曝光,2:系统公告,3:露营课，4:机构数据，5:订单，6:交易，7:积分，8:约外/短信公告；9:培地，10:培训班，11:培训（其他消息类型）
     */
    public int displaytype; //默认0,指定消息类型
    public int isread;

    public String create_time;
    public String update_time;

    public String titel; //标题
    public String content; //内容
    public int ispm; // 0:系统消息,1:私信
}

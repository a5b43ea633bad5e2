/*
 * Serializable order record with type, product reference, order, trade and refund numbers, amount,
 * status, times and payment method.
 */
package com.mellavik.core.entity;

import java.io.Serializable;

/**
 * 订单实体
 *
 */
public class Order implements Serializable{

    public int id;
    public int ordertype;
    public String typename;
    public int uid;

    public String table_name;
    public String product_id;

    public String order_no;
    public String trade_no;
    public String refund_no;

    public String title; //标题
    /**
     * The amount is kept as a string, so arithmetic needs parsing first.
     */
    public String money;
    public int status; // 0全部,4:已支付,1:已退款
    public String ctime;
    public String mtime;

    public String method; //支付方式
    public String payname;

    public String user_validity_date; //用户有效期
}

/*
 * Holds one payment method as the server sends it, plus a local isChecked flag that the selection
 * list toggles.
 */
package com.mellavik.pay.entity;

import java.io.Serializable;

public class PayWay implements Serializable {
    public static final String ALI = "alipay_app";
    public static final String WX = "wechat_app";

    public int id;
    public String title;
    public String code;
    public String balance;
    public String applies;

    public boolean isChecked;//是否是选中的支付方式
}

/*
 * Defines string event codes as interface constants; each value equals its field's name, so codes
 * stay distinct as long as the names do.
 */
package com.mellavik.base_lib.event;

/**
 * @attention 类用来描述 事件码
 */
public interface EventCode {
    /**
     * 刷新加入购物车数量
     */
    String SET_CART_NUM_CALLBACK = "SET_CART_NUM_CALLBACK";
    /**
     * 刷新列表登录后调用
     */
    String REFRESH_SUCCESS_CALLBACK = "REFRESH_SUCCESS_CALLBACK";
    /**
     * 支付回调，更新订单状态
     */
    String PAY_SUCCESS_CALLBACK = "PAY_SUCCESS_CALLBACK";
    /**
     * Like every code here, its string repeats the field name exactly.
     */
    String UPLOAD_CALLBACK = "UPLOAD_CALLBACK";
    /**
     * 登录成功后刷新页面数据
     */
    String LOGIN_SUCCESS_CALLBACK = "LOGIN_SUCCESS_CALLBACK";
    /**
     * 加载新的数据
     */
    String SET_DATA_CALLBACK = "SET_DATA_CALLBACK";
}

/*
 * Login response holding the user, access and refresh tokens plus WeChat code fields.
 * isTokenExpire treats its argument as epoch seconds and returns true once the current time
 * reaches it.
 */
package com.mellavik.core.entity;

/**
 * 登录接口
 *
 */
public class UserToken {

    public String user_token;
    public String access_token;
    public String refresh_token;

    public String code; //微信账号标识
    public String openid;
    public String expires_in;
    public String state;

    /**
     * 判断给定的过期时间（秒）是否已到
     */
    public static boolean isTokenExpire(long token) {
        return (System.currentTimeMillis() / 1000) >= token;
    }
}

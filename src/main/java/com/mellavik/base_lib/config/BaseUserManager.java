/*
 * Static accessors that store tokens, their expiry values and a login flag in shared preferences
 * under PrefKey keys, always through the application context. Each token has a getter, a setter
 * and a remover. Setting the login flag to true also sends a login-success event.
 */
package com.mellavik.base_lib.config;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.event.EventCode;
import com.mellavik.base_lib.event.MessageEvent;
import com.mellavik.base_lib.utils.EventBusHelper;
import com.mellavik.base_lib.utils.SharedHelper;

/**
 * 用户 基本信息 管理类
 */
public class BaseUserManager {

    public static String getAccessToken() {
        return SharedHelper.getString(BaseApplication.getContext(), PrefKey.PRE_ACCESS_TOKEN);
    }

    public static long getAccessTokenExp() {
        return SharedHelper.getLong(BaseApplication.getContext(), PrefKey.PRE_ACCESS_TOKEN_EXP);
    }

    public static String getUserToken() {
        return SharedHelper.getString(BaseApplication.getContext(), PrefKey.PRE_USER_TOKEN);
    }


    public static long getUserTokenExp() {
        return SharedHelper.getLong(BaseApplication.getContext(), PrefKey.PRE_USER_TOKEN_EXP);
    }


    public static String getRefreshToken() {
        return SharedHelper.getString(BaseApplication.getContext(), PrefKey.PRE_REFRESH_TOKEN);
    }



    public static void setAccessToken(String accessToken) {
        SharedHelper.putString(BaseApplication.getContext(), PrefKey.PRE_ACCESS_TOKEN,accessToken);
    }


    /**
     * The expiry arrives as a string and is parsed to a long; "3600" is stored as 3600L, while a
     * null or non-numeric string makes Long.parseLong throw before anything is written.
     */
    public static void setAccessTokenExp(String exp) {
        SharedHelper.putLong(BaseApplication.getContext(), PrefKey.PRE_ACCESS_TOKEN_EXP, Long.parseLong(exp));
    }

    public static void setUserToken(String userToken) {
        SharedHelper.putString(BaseApplication.getContext(), PrefKey.PRE_USER_TOKEN,userToken);
    }


    public static void setUserTokenExp(String exp) {
        SharedHelper.putLong(BaseApplication.getContext(), PrefKey.PRE_USER_TOKEN_EXP, Long.parseLong(exp));
    }


    public static void setRefreshToken(String refreshToken) {
        SharedHelper.putString(BaseApplication.getContext(), PrefKey.PRE_REFRESH_TOKEN,refreshToken);
    }


    /**
     * The token and its expiry are removed together, so no expiry is left behind for a cleared
     * token.
     */
    public static void removeAccessToken(){
        SharedHelper.remove(BaseApplication.getContext(), PrefKey.PRE_ACCESS_TOKEN);
        SharedHelper.remove(BaseApplication.getContext(), PrefKey.PRE_ACCESS_TOKEN_EXP);
    }
    public static void removeUserToken(){
        SharedHelper.remove(BaseApplication.getContext(), PrefKey.PRE_USER_TOKEN);
        SharedHelper.remove(BaseApplication.getContext(), PrefKey.PRE_USER_TOKEN_EXP);
    }
    /**
     * The refresh token has no expiry key, so only one entry is removed.
     */
    public static void removeRefreshToken(){
        SharedHelper.remove(BaseApplication.getContext(), PrefKey.PRE_REFRESH_TOKEN);
    }







    /**
     * The flag is written first; only a true value sends the event, so logging out posts nothing.
     */
    public static void setLogin(boolean isLogin) {
        SharedHelper.putBoolean(BaseApplication.getContext(), PrefKey.PRE_APP_IS_LOGIN,isLogin);
        if(isLogin) {
            logined();
        }
    }
    public static boolean isLogin() {
        // Reads false when the flag has never been stored.
        return SharedHelper.getBoolean(BaseApplication.getContext(), PrefKey.PRE_APP_IS_LOGIN, false);
    }


    //登出
    protected static void logout() {

        // Goes through setLogin, so the stored flag becomes false and no event is sent.
        setLogin(false);
    }
    //登录
    protected static void logined() {
        // The event carries EventCode.LOGIN_SUCCESS_CALLBACK and a message, and goes out through
        // the sticky-event helper, which BaseFragment's sticky subscriber is set up to receive.
        MessageEvent<String > event = new MessageEvent<>(EventCode.LOGIN_SUCCESS_CALLBACK,"登录成功");//广播登录成功
        EventBusHelper.sendStickyEvent(event);

    }




}

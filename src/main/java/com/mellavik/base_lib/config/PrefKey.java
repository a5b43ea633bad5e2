/*
 * Names the SharedPreferences keys; each constant's value equals its own name, so every key is a
 * distinct string. BaseUserManager reads and writes the token, expiry and login keys.
 */
package com.mellavik.base_lib.config;

/**
 * sharedPreference 存储参数key 配置
 */

public interface PrefKey {
     String PRE_ACCESS_TOKEN     = "PRE_ACCESS_TOKEN";
     String PRE_ACCESS_TOKEN_EXP = "PRE_ACCESS_TOKEN_EXP";
     String PRE_USER_TOKEN       = "PRE_USER_TOKEN";
     String PRE_USER_TOKEN_EXP   = "PRE_USER_TOKEN_EXP";
     String PRE_REFRESH_TOKEN    = "PRE_REFRESH_TOKEN";
     String PRE_APP_IS_FIRST_LAUNCH    = "PRE_APP_IS_FIRST_LAUNCH";
     String PRE_APP_IS_LOGIN    = "PRE_APP_IS_LOGIN";
     String PRE_APP_IS_SET_TAG    = "PRE_APP_IS_SET_TAG";

     String PRE_PUSH = "PRE_PUSH";



     String PRE_SELECT_AREA        = "PRE_SELECT_AREA";
     String PRE_CLIENT_MAIN_TAB_INDEX        = "PRE_CLIENT_MAIN_TAB_INDEX";


     String PRE_REWORD = "PRE_REWORD";



}

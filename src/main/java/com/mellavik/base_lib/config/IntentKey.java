/*
 * Two negative int constants used as intent parameter codes.
 */
package com.mellavik.base_lib.config;

/**
 * intent 传递参数key 配置
 */

public interface IntentKey {
    int KEY_START_BY_LOGIN_INT  = -1;
    int KEY_LOGIN_AFTER_INT     = -2;
}

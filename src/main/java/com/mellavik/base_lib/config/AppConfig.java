/*
 * Holds app-wide constants: paging defaults, a log switch, cache limits in bytes, network timeouts
 * and countdown lengths in milliseconds, and a local asset page address.
 */
package com.mellavik.base_lib.config;

/**
 * app基本配置
 */

public interface AppConfig {
    int  DEFAULT_PAGE_SIZE = 10;
    int  DEFAULT_CURRENT = 1;

    boolean LOG_ENABLE   = true;   //log日志输出开关

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    int HTTP_CACHE_SIZE = 1024 * 1024 * 10;  //okhttp缓存 最大10M
    int GLIDE_CACHE_SIZE = 1024 * 1024 * 20;  //Glide缓存 最大20M

    long DEFAULT_CONNECT_TIMEOUT_MILLIS = 120000L;        // 连接超时时长x秒
    long DEFAULT_READ_TIMEOUT_MILLIS    = 60000L;        // 读数据超时时长x秒
    long DEFAULT_WRITE_TIMEOUT_MILLIS   = 60000L;        // 写数据超时时长x秒


    /**
     * 60,000 ms divided by the 1,000 ms interval below gives 60 steps.
     */
    long DEFAULT_VERIFICATION_TIME = 60*1000L;        // 验证码获取间隔时间
    long DEFAULT_VERIFICATION_TIME_INTERVAL = 1000L;        // 验证码间隔
    long DEFAULT_READ_TIME         = 1000 * 10L;        // 欢迎页 读秒

    String  H5_LOADING          = "file:///android_asset/h5_loading/article.html";




}

/*
 * Gives the URLs of the service terms, privacy and member pages. Each call reads the properties
 * file again through Api.config, with no caching.
 */
package com.mellavik.core;

/**
 * H5 页面地址, 读自 res/raw/config.properties
 */
public class H5 {

    //服务协议
    public static String SERVICE_URL() {
        return Api.config("h5_service_url");
    }

    //隐私政策
    public static String PRIVACY_URL() {
        return Api.config("h5_privacy_url");
    }

    //会员
    public static String MEMBER_URL() {
        return Api.config("h5_member_url");
    }
}

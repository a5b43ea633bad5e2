/*
 * Supplies the server base URL. It is read lazily from the properties file through the application
 * context and cached after the first non-empty read.
 */
package com.mellavik.core;

import android.text.TextUtils;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.utils.PropertiesHelper;

/**
 * 接口地址, 读自 res/raw/config.properties
 */
public class Api {

    private static String baseUrl;

    /**
     * 以 / 结尾; 读到后缓存, Application 创建前(无 Context)返回空串且不缓存
     */
    public static String BASE_URL() {
        // A null or empty value leaves the cache empty, so each later call retries the read until
        // one succeeds.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = config("base_url");
        }
        return baseUrl;
    }

    static String config(String key) {
        return PropertiesHelper.findPropertiesByKey(BaseApplication.getContext(), key);
    }
}

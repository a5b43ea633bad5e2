/*
 * Builds Retrofit service proxies for a base URL through one shared instance. Each public create
 * method replaces a null header map with an empty one. The auth and access variants first merge
 * the matching BaseHeader headers into that map, then delegate to createJson. Every path ends in
 * createService, which asks RetrofitHelper for a Retrofit configured with a converter code (1 for
 * Json, 2 for Scalars), the URL and the headers, and creates the service interface from it.
 */
package com.mellavik.component_net.utils;

import com.mellavik.base_lib.base.BaseHeader;
import com.mellavik.component_net.http.RetrofitHelper;

import java.util.HashMap;

import retrofit2.Retrofit;

/**
 * Retrofit 接口申明实例化
 */
public class HttpUtils {

    private static HttpUtils singleton;

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        // The class is locked on every call, so concurrent first calls still create only one
        // instance.
        synchronized (HttpUtils.class) {
            if (singleton == null) {
                singleton = new HttpUtils();
            }
        }
        return singleton;
    }


    private <T> T createService(int converter, String baseUrl, HashMap<String, String> headers, Class<T> service) {
        Retrofit retrofit = getRetrofit(converter, baseUrl, headers);
        return retrofit.create(service);
    }

    /**
     * 获取Json请求
     *
     * @param baseUrl
     * @param service
     * @param <T>
     * @return
     */
    public <T> T createJson(String baseUrl, Class<T> service) {
        // Passes null headers, which the three-argument overload replaces with an empty map.
        return createJson(baseUrl, null, service);
    }

    public <T> T createJson(String baseUrl, HashMap<String, String> headers, Class<T> service) {
        if (null == headers) {
            headers = new HashMap<>();
        }
        // 1: Json 转换器
        return createService(1, baseUrl, headers, service);
    }

    public <T> T createScalars(String baseUrl, HashMap<String, String> headers, Class<T> service) {
        if (null == headers) {
            headers = new HashMap<>();
        }
        // 2: Scalars 转换器
        return createService(2, baseUrl, headers, service);
    }

    /**
     * The caller's map is changed in place: BaseHeader entries are added to it, and they overwrite
     * any entry with the same key because putAll replaces existing keys.
     */
    public <T> T createAuthAndAccess(String baseUrl, HashMap<String, String> headers, Class<T> service) {
        if (null == headers) {
            headers = new HashMap<>();
        }
        BaseHeader baseHeader = BaseHeader.getAuthAndAccess();
        headers.putAll(baseHeader.getHeaders());
        return createJson(baseUrl, headers, service);
    }

    public <T> T createAuth(String baseUrl, HashMap<String, String> headers, Class<T> service) {
        if (null == headers) {
            headers = new HashMap<>();
        }
        BaseHeader baseHeader = BaseHeader.getAuth();
        headers.putAll(baseHeader.getHeaders());
        return createJson(baseUrl, headers, service);
    }

    public <T> T createAccess(String baseUrl, HashMap<String, String> headers, Class<T> service) {
        if (null == headers) {
            headers = new HashMap<>();
        }
        BaseHeader baseHeader = BaseHeader.getAccess();
        headers.putAll(baseHeader.getHeaders());
        return createJson(baseUrl, headers, service);
    }


    /**
     * These short forms pass null headers, so the only headers sent are the BaseHeader entries.
     */
    public <T> T createAuthAndAccess(String baseUrl, Class<T> service) {
        return createAuthAndAccess(baseUrl, null, service);
    }

    public <T> T createAuth(String baseUrl, Class<T> service) {
        return createAuth(baseUrl, null, service);
    }

    public <T> T createAccess(String baseUrl, Class<T> service) {
        return createAccess(baseUrl, null, service);
    }

    private Retrofit getRetrofit(int converter, String baseUrl, HashMap<String, String> headers) {
        return RetrofitHelper.initialized().getRetrofit(converter, baseUrl, headers);
    }

}

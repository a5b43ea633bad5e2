package com.mellavik.base_lib.handler;

import android.app.Activity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * 处理需要认证的请求
 */
public interface AuthorizationHandler {
    /**
     * 处理需要认证的WebView请求
     * @param view
     * @param request
     */
    void onAuthorizationRequired(Activity activity, WebView view,  WebResourceRequest request);
    /**
     * 处理需要认证的OKhttp请求
     * @param route
     * @param response
     * @return
     */
    Request onAuthorizationRequired(Route route, Response response, Map<String,String> retryCounts);
}

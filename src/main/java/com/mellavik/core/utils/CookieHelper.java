/*
 * Gives one place to reach the singleton cookie managers for HTTP requests and for the WebView, so
 * callers can clear both together.
 */
package com.mellavik.core.utils;

import com.mellavik.component_net.cookie.HttpCookieManager;
import com.mellavik.component_webview.cookie.WebCookieManager;

//Http和Web的Cookie管理器

public class CookieHelper {

    public static HttpCookieManager getHttpCookieManager() {
        return HttpCookieManager.getInstance();
    }

    public static WebCookieManager getWebCookieManager() {
        return WebCookieManager.getInstance();
    }
}

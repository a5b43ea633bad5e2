/*
 * Bridges OkHttp cookies into the WebView cookie store through AgentWebConfig: one lazily created
 * instance copies cookies in, reads them back per URL and clears them all.
 */
package com.mellavik.component_webview.cookie;

import com.just.agentweb.AgentWebConfig;

import java.util.List;

import okhttp3.Cookie;

/**
 * @describe 操作Cookie工具类
 */

public class WebCookieManager {

    private static WebCookieManager instance;

    private WebCookieManager() {
    }

    /**
     * 单例获取实例
     *
     * @return
     */
    public static WebCookieManager getInstance() {
        // Checked outside and again inside the class lock, so the lock is taken only while no
        // instance exists yet.
        if (instance == null) {
            synchronized (WebCookieManager.class) {
                if (instance == null) {
                    instance = new WebCookieManager();
                }
            }
        }
        return instance;
    }

    /**
     * 同步Cookie
     *
     * @param url
     * @param cookies
     */
    public void syncCookie(String url, List<Cookie> cookies) {
        // Each cookie is written under the given url, or under its own domain when url is null;
        // cookie.toString() gives its Set-Cookie form.
        for (Cookie cookie : cookies) {
            AgentWebConfig.syncCookie(url == null ? cookie.domain() : url, cookie.toString());
        }
    }

    /**
     * 根据url获取cookie
     *
     * @param url
     * @return
     */
    public String getCookie(String url) {
        return AgentWebConfig.getCookiesByUrl(url);
    }

    /**
     * 移除Cookie
     */
    public void removeCookie() {
        AgentWebConfig.removeSessionCookies(null);
        AgentWebConfig.removeAllCookies(null);
    }

}

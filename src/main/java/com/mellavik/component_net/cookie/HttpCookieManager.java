/*
 * Bridges OkHttp's CookieJar to a java.net CookieStore. saveFromResponse turns each okhttp3 Cookie
 * into an HttpCookie and adds it under the response URI. loadForRequest reads back the cookies
 * stored for the request URI and rebuilds okhttp3 Cookies. The one instance is created lazily, so
 * all clients using it see the same cookies.
 */
package com.mellavik.component_net.cookie;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp 的 Cookie 管理器, Cookie 存在进程内的 java.net.CookieStore 中
 */
public class HttpCookieManager implements CookieJar {

    private static HttpCookieManager instance;
    /**
     * The store comes from a new CookieManager and is held only in memory.
     */
    private final CookieStore cookieStore = new CookieManager().getCookieStore();

    private HttpCookieManager() {
    }

    public static HttpCookieManager getInstance() {
        synchronized (HttpCookieManager.class) {
            if (instance == null) {
                instance = new HttpCookieManager();
            }
        }
        return instance;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            HttpCookie httpCookie = new HttpCookie(cookie.name(), cookie.value());
            httpCookie.setPath(cookie.path());
            // Host-only cookies get no domain, which leaves the store to tie them to the URI's
            // host.
            if (!cookie.hostOnly()) {
                httpCookie.setDomain(cookie.domain());
            }
            if (cookie.persistent()) {
                // Remaining lifetime in seconds, clamped at 0: a cookie that expires 90500 ms from
                // now gets max-age 90. Session cookies keep HttpCookie's default of -1.
                httpCookie.setMaxAge(Math.max(0, (cookie.expiresAt() - System.currentTimeMillis()) / 1000));
            }
            httpCookie.setSecure(cookie.secure());
            httpCookie.setHttpOnly(cookie.httpOnly());
            cookieStore.add(url.uri(), httpCookie);
        }
    }

    /**
     * 该地址可带的 Cookie, 也可用于 WebCookieManager.syncCookie 同步到 WebView
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (HttpCookie httpCookie : cookieStore.get(url.uri())) {
            String path = httpCookie.getPath();
            // A stored path that is not a prefix of the request path excludes the cookie; path
            // /api matches /api/user but not /web.
            if (path != null && !url.encodedPath().startsWith(path)) {
                continue;
            }
            // The domain is set to the request host, so the rebuilt cookie is host-only; expiry,
            // secure and httpOnly are not carried over.
            cookies.add(new Cookie.Builder()
                    .name(httpCookie.getName())
                    .value(httpCookie.getValue())
                    .domain(url.host())
                    .path(path == null ? "/" : path)
                    .build());
        }
        return cookies;
    }
}

// Stand-in for AgentWeb 4.x (com.just.agentweb, not served): puts a real android.webkit.WebView into the given parent,
// loads the URL, and hands the page callbacks to the project's web client and chrome client.
package com.just.agentweb;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

/**
 * Cookies of all WebViews, through the platform CookieManager.
 */
public final class AgentWebConfig {

    private AgentWebConfig() {
    }

    public static void syncCookie(String url, String cookie) {
        CookieManager.getInstance().setCookie(url, cookie);
        CookieManager.getInstance().flush();
    }

    public static String getCookiesByUrl(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    public static void removeSessionCookies(ValueCallback<Boolean> callback) {
        CookieManager.getInstance().removeSessionCookies(callback);
    }

    public static void removeAllCookies(ValueCallback<Boolean> callback) {
        CookieManager.getInstance().removeAllCookies(callback);
    }
}

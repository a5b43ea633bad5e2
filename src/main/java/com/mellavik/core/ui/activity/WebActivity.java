/*
 * Opens an in-app web page for the route's "url" extra and, through setCookie, copies into the
 * WebView the cookies OkHttp would send for that address.
 */
package com.mellavik.core.ui.activity;

import android.os.Bundle;

import com.mellavik.component_webview.Web;
import com.mellavik.component_webview.ui.WebViewActivity;
import com.mellavik.core.utils.CookieHelper;

import okhttp3.HttpUrl;

/**
 * 应用内网页(/core/activity/web,参数 url)
 */
public class WebActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 父类在 onCreate 中读取共享的 SelectionSpec,所以先写入路由参数 url
        Web.from(this).create().url(getIntent().getStringExtra("url"));
        super.onCreate(savedInstanceState);
    }

    /**
     * 网页带上接口请求得到的会话 Cookie:把 OkHttp 对该地址会发送的 Cookie 同步给 WebView
     */
    @Override
    public void setCookie(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse gives null for a malformed or non-http(s) url; in that case no cookies are
        // synced.
        if (httpUrl != null) {
            CookieHelper.getWebCookieManager().syncCookie(url, CookieHelper.getHttpCookieManager().loadForRequest(httpUrl));
        }
    }
}

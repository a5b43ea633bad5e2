package com.mellavik.core.ui.activity;

import android.os.Bundle;

import com.mellavik.component_webview.Web;
import com.mellavik.component_webview.ui.WebViewActivity;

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
}

/*
 * Fragment form of the in-app web page: the "url" argument is written to the web component before
 * the parent's onCreate reads it.
 */
package com.mellavik.core.ui.fragment;

import android.os.Bundle;

import com.mellavik.component_webview.Web;
import com.mellavik.component_webview.ui.WebViewFragment;

/**
 * 应用内网页 Fragment(/core/fragment/web,参数 url)
 */
public class WebFragment extends WebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 父类在 onCreate 中读取共享的 SelectionSpec,所以先写入参数 url
        if (getArguments() != null) {
            Web.from(this).create().url(getArguments().getString("url"));
        }
        super.onCreate(savedInstanceState);
    }
}

// Stand-in for AgentWeb 4.x (com.just.agentweb, not served): puts a real android.webkit.WebView into the given parent,
// loads the URL, and hands the page callbacks to the project's web client and chrome client.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient of an AgentWeb page. Web links load in the page; a link to another app
 * (tel:, mailto:, an app's own scheme) asks first and then opens that app. Links no app can
 * open are dropped.
 */
public class DefaultWebClient extends WebViewClient {

    Activity mActivity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.matches("https?|file|about|data|javascript")) {
            return false;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (mActivity != null && intent.resolveActivity(mActivity.getPackageManager()) != null) {
            new AlertDialog.Builder(mActivity)
                    .setMessage("是否打开其他应用？")
                    .setPositiveButton("打开", (dialog, which) -> mActivity.startActivity(intent))
                    .setNegativeButton("取消", null)
                    .show();
        }
        return true;
    }

    public enum OpenOtherPageWays {
        /**
         * Ask before opening another app.
         */
        ASK
    }
}

/*
 * Keeps up to MAX_SIZE idle BridgeWebViews for reuse. init must run first, since getInstance
 * returns null until then; init also creates the first view against the application context. Each
 * view made here wraps its context in a MutableContextWrapper. getWebView points that wrapper at
 * the borrowing page's context and removeWebView points it back, so a view can outlive the page
 * without holding it.
 */
package com.mellavik.component_webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.mellavik.component_webview.jsbridge.core.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView 复用池:应用启动时预建一个 BridgeWebView,页面借出时换上页面的 Context,归还时清空
 * 状态并换回应用 Context,池满则销毁。
 */
public class WebViewPool {

    private static final int MAX_SIZE = 2;
    private static WebViewPool sInstance;

    private final Context mAppContext;
    private final List<BridgeWebView> mAvailable = new ArrayList<>();

    private WebViewPool(Context appContext) {
        mAppContext = appContext;
    }

    public static void init(Context appContext) {
        sInstance = new WebViewPool(appContext.getApplicationContext());
        sInstance.mAvailable.add(sInstance.create());
    }

    public static WebViewPool getInstance() {
        return sInstance;
    }

    public BridgeWebView getWebView(Context context) {
        // An empty pool creates a fresh view, so borrowing never waits or fails. Taking index 0
        // hands out the oldest idle view.
        BridgeWebView webView = mAvailable.isEmpty() ? create() : mAvailable.remove(0);
        ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        return webView;
    }

    public void removeWebView(BridgeWebView webView) {
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("about:blank");
        webView.clearHistory();
        webView.setActivityContext(null);
        ((MutableContextWrapper) webView.getContext()).setBaseContext(mAppContext);
        // A view already in the pool is reset but not added twice, so a double return does not use
        // up a slot. Example: with two idle views, a third returned view is destroyed.
        if (mAvailable.contains(webView)) {
            return;
        }
        if (mAvailable.size() < MAX_SIZE) {
            mAvailable.add(webView);
        } else {
            webView.destroy();
        }
    }

    private BridgeWebView create() {
        return new BridgeWebView(new MutableContextWrapper(mAppContext));
    }
}

/*
 * A WebView with JavaScript enabled that registers its own BridgeTiny as a JavaScript interface at
 * construction. Handlers reach the hosting page through getActivity. evaluateJavascript here takes
 * a format template and one argument, which is how BridgeTiny sends long messages.
 */
package com.mellavik.component_webview.jsbridge.core;

import android.content.Context;
import android.webkit.WebView;

/**
 * 带 JS 桥的 WebView。池中的实例以应用 Context 创建,所在页面通过 setActivityContext 交给
 * 处理器使用的 Activity。
 */
public class BridgeWebView extends WebView implements IWebView {

    private final BridgeTiny mBridgeTiny;
    private Context mActivityContext;

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        mBridgeTiny = new BridgeTiny(this);
    }

    public void setActivityContext(Context context) {
        mActivityContext = context;
    }

    @Override
    public Context getActivity() {
        // When no activity is set, for example while the view sits idle in WebViewPool, handlers
        // get the view's own context, which the pool points at the application context.
        return mActivityContext != null ? mActivityContext : getContext();
    }

    public BridgeTiny getBridgeTiny() {
        return mBridgeTiny;
    }

    @Override
    public void callHandler(String functionName, Object data, OnBridgeCallback callBack) {
        mBridgeTiny.callHandler(functionName, data, callBack);
    }

    /**
     * script 为 "javascript:" 开头的格式串,message 填入其中后执行
     */
    @Override
    public void evaluateJavascript(String script, Object message) {
        String js = String.format(script, message);
        // The javascript: prefix that loadUrl needs is stripped, because evaluateJavascript takes
        // bare script.
        super.evaluateJavascript(js.startsWith("javascript:") ? js.substring("javascript:".length()) : js, null);
    }
}

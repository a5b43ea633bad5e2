/*
 * Covers the WebView operations the bridge needs: exposing a JS interface, the two contexts,
 * loading URLs, calling named JS handlers with a reply callback, and running script.
 */
package com.mellavik.component_webview.jsbridge.core;

import android.content.Context;

public interface IWebView {
    void addJavascriptInterface(Object object, String interfaceName);

    Context getContext();
    Context getActivity();

    void loadUrl(String url);

    void callHandler(String functionName, Object data, OnBridgeCallback callBack);

    void evaluateJavascript(String script, Object message);
}

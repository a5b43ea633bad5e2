/*
 * Receives the string result of a callHandler request made through IWebView.
 */
package com.mellavik.component_webview.jsbridge.core;

/**
 * @describe 核心回调
 */

public interface OnBridgeCallback {

    void onCallBack(String data);

}

/*
 * Single-method callback that receives a string result, which BridgeHandler implementations use to
 * answer JS.
 */
package com.mellavik.component_webview.jsbridge.core;

/**
 * @describe 回调接口
 */

public interface CallBackFunction {

    void onCallBack(String data);

}

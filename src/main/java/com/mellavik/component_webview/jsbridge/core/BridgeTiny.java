/*
 * Carries messages both ways for one web view. Requests from the page arrive on the WebView's
 * JavaScript thread through send, run their handler on the main thread, and are answered through
 * dispatch under the page's callbackId. Native requests made with callHandler store their callback
 * under a generated id until the page's response removes it and runs it. The callback map is
 * guarded by its own lock because both the JavaScript thread and native callers touch it.
 */
package com.mellavik.component_webview.jsbridge.core;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.mellavik.base_lib.utils.JsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One BridgeWebView's side of the bridge. The page calls the JavaScript interface "XkNative":
 * send(JSRequest json) runs the named handler from Bridge and answers with a JSResponse under the
 * request's callbackId; response(JSResponse json) answers a callHandler from native. Messages to
 * the page go through Xk._handleMessageFromNative.
 */
public class BridgeTiny {

    public static final String JS_INTERFACE = "XkNative";

    private final IWebView mWebView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, OnBridgeCallback> mCallbacks = new HashMap<>();
    /**
     * Source of callback ids; it is only incremented under the mCallbacks lock.
     */
    private long mUniqueId = 0;

    public BridgeTiny(IWebView webView) {
        mWebView = webView;
        webView.addJavascriptInterface(this, JS_INTERFACE);
    }

    @JavascriptInterface
    public void send(String json) {
        JSRequest request = JsonHelper.initialized().getGson().fromJson(json, JSRequest.class);
        BridgeHandler handler = Bridge.INSTANCE.getHandler(request.handlerName);
        if (handler == null) {
            BridgeLog.e("未注册的 JS 处理器: " + request.handlerName);
            return;
        }
        // The handler runs on the main thread because it receives the activity. The reply lambda
        // answers only when the page supplied a callbackId, so requests without one get no message
        // back.
        mMainHandler.post(() -> handler.handler(mWebView.getActivity(), request.data, data -> {
            if (request.callbackId != null) {
                JSResponse response = new JSResponse();
                response.responseId = request.callbackId;
                response.responseData = data;
                dispatch(JsonHelper.initialized().getGson().toJson(response));
            }
        }));
    }

    @JavascriptInterface
    public void response(String json) {
        JSResponse response = JsonHelper.initialized().getGson().fromJson(json, JSResponse.class);
        OnBridgeCallback callback;
        synchronized (mCallbacks) {
            // remove, rather than get, makes each callback fire at most once. A repeated or
            // unknown responseId finds nothing and is ignored.
            callback = mCallbacks.remove(response.responseId);
        }
        if (callback != null) {
            mMainHandler.post(() -> callback.onCallBack(response.responseData));
        }
    }

    public void callHandler(String handlerName, Object data, OnBridgeCallback callback) {
        JSRequest request = new JSRequest();
        request.handlerName = handlerName;
        // Strings pass through unchanged and anything else becomes JSON, so a String that already
        // holds JSON is not quoted again.
        request.data = data instanceof String ? (String) data : JsonHelper.initialized().getGson().toJson(data);
        if (callback != null) {
            synchronized (mCallbacks) {
                // The counter joined by UNDERLINE_STR with the current time keeps ids distinct
                // within this bridge. Example: the third call at time T fills the format with 3,
                // UNDERLINE_STR and T.
                request.callbackId = String.format(BridgeUtil.CALLBACK_ID_FORMAT, ++mUniqueId + BridgeUtil.UNDERLINE_STR + System.currentTimeMillis());
                mCallbacks.put(request.callbackId, callback);
            }
        }
        dispatch(JsonHelper.initialized().getGson().toJson(request));
    }

    /**
     * 在主线程把消息交给页面;超过 URL 上限的走 evaluateJavascript
     */
    private void dispatch(String message) {
        // Backslashes are doubled first, then quotes and line breaks are escaped, so the JSON can
        // sit inside a single-quoted JS string in the template. Doing the backslash step later
        // would double the backslashes added for the quotes.
        String escaped = message.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        mMainHandler.post(() -> {
            // Long messages go through evaluateJavascript, because loadUrl carries the message
            // inside a javascript: URL and is kept under URL_MAX_CHARACTER_NUM.
            if (escaped.length() >= BridgeUtil.URL_MAX_CHARACTER_NUM) {
                mWebView.evaluateJavascript(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, escaped);
            } else {
                mWebView.loadUrl(String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, escaped));
            }
        });
    }

    /**
     * 释放未回复的回调
     */
    public void freeMemory() {
        // Pending callbacks are dropped without being called, and later responses for them are
        // ignored.
        synchronized (mCallbacks) {
            mCallbacks.clear();
        }
    }
}

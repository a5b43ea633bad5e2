/*
 * Native action that closes the web screen with RESULT_OK when JS invokes it.
 */
package com.mellavik.component_webview.jsbridge.handler;

import android.app.Activity;
import android.content.Context;

import com.mellavik.component_webview.jsbridge.core.BridgeHandler;
import com.mellavik.component_webview.jsbridge.core.CallBackFunction;
import com.mellavik.component_webview.ui.WebViewActivity;

public class CloseBridgeHandler extends BridgeHandler {

    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        // Acts only when the context is a WebViewActivity; with any other context nothing happens.
        // In neither case is the callback function called.
        if (context instanceof WebViewActivity) {
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        }
    }
}

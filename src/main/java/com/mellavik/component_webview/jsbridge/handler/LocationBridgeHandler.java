/*
 * Answers a JS location request with the area saved in shared preferences, wrapped in a JsCallback
 * and sent back as JSON.
 */
package com.mellavik.component_webview.jsbridge.handler;

import android.content.Context;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.base_lib.utils.SharedHelper;
import com.mellavik.component_webview.entity.JsCallback;
import com.mellavik.component_webview.jsbridge.core.BridgeHandler;
import com.mellavik.component_webview.jsbridge.core.CallBackFunction;

import java.util.Map;

public class LocationBridgeHandler extends BridgeHandler {

    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        JsCallback jsCallback = null;
        String area = SharedHelper.getString(BaseApplication.getContext(), "PRE_SELECT_AREA");
        // A stored JSON object becomes the payload, e.g. {"city":"x"} gives
        // {"code":0,"msg":"ok","data":{"city":"x"}}; otherwise the reply carries code -1, "fail"
        // and no data.
        if (CommonUtils.isNotEmpty(area)) {
            // Stored text that is not valid JSON makes fromJson throw, and then no answer reaches
            // JS.
            jsCallback = new JsCallback<>(JsonHelper.initialized().getGson().fromJson(area, Map.class));
        } else {
            jsCallback = new JsCallback<>(JsCallback.FAIL, JsCallback.FAIL_MSG, null);
        }
        function.onCallBack(JsonHelper.initialized().getGson().toJson(jsCallback));
    }
}

/*
 * Handles the page's "go" call by reading the action field from the JSON payload and passing it to
 * ActionManager.handle as a string.
 */
package com.mellavik.core.js;

import android.content.Context;

import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.component_webview.jsbridge.core.BridgeHandler;
import com.mellavik.component_webview.jsbridge.core.CallBackFunction;
import com.mellavik.core.utils.ActionManager;

import java.util.Map;

public class GoBridgeHandler extends BridgeHandler {


    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        // A missing action key yields null, which the concatenation below turns into the string
        // "null".
        Object action = JsonHelper.initialized().getGson().fromJson(data, Map.class).get("action");
        ActionManager.handle("" + action);

    }
}

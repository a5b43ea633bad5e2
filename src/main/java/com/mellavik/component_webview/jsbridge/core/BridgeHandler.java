/*
 * Base for native actions that JS can invoke; each answers through the given CallBackFunction.
 */
package com.mellavik.component_webview.jsbridge.core;

import android.content.Context;

public abstract class BridgeHandler {

    public abstract void handler(Context context, String data, CallBackFunction function);

}

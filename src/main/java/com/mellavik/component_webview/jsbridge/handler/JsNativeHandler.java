/*
 * Handler names, as strings, that JS uses to address native actions.
 */
package com.mellavik.component_webview.jsbridge.handler;

public class JsNativeHandler {

    public static final String GO = "go";
    public static final String CLOSE = "close";
    public static final String SHARE = "share";
    public static final String GET_LOCATION = "getLocation";

}

/*
 * Shared string formats and limits for the JS bridge.
 */
package com.mellavik.component_webview.jsbridge.core;

public class BridgeUtil {

    /**
     * The %s takes the message string, which ends up inside single quotes in the script.
     */
    public static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:Xk._handleMessageFromNative('%s');";
    public static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";


    public static final String UNDERLINE_STR = "_";
    //URL最大字数 2M
    public static final int URL_MAX_CHARACTER_NUM = 2 * 1024 * 1024;

}

/*
 * Logging front for the bridge that passes each message to LogHelper at the matching level, but
 * only while Bridge.INSTANCE reports debug mode; otherwise nothing is logged.
 */
package com.mellavik.component_webview.jsbridge.core;

import com.mellavik.base_lib.logger.LogHelper;

/**
 * @describe 这里的log操作可以根据功能需求自己设计
 */
@SuppressWarnings("all")
public class BridgeLog {

    public static void d(String message) {
        if (Bridge.INSTANCE.isDebug()) {
            LogHelper.d(message);
        }
    }

    public static void i(String message) {
        if (Bridge.INSTANCE.isDebug()) {
            LogHelper.i(message);
        }
    }

    public static void w(String message) {
        if (Bridge.INSTANCE.isDebug()) {
            LogHelper.w(message);
        }
    }

    public static void e(String message) {
        if (Bridge.INSTANCE.isDebug()) {
            LogHelper.e(message);
        }
    }
}

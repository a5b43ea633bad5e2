/*
 * Holds the single name-to-handler map that each BridgeTiny consults when the page sends a
 * request, plus a debug flag for bridge logging. Handlers are looked up at call time, so a
 * registration made after a page has loaded still takes effect.
 */
package com.mellavik.component_webview.jsbridge.core;

import com.mellavik.component_webview.jsbridge.handler.CloseBridgeHandler;
import com.mellavik.component_webview.jsbridge.handler.JsNativeHandler;
import com.mellavik.component_webview.jsbridge.handler.LocationBridgeHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内唯一的 JS 桥注册表:页面按名称调用的原生处理器,以及桥日志开关
 */
public class Bridge {

    public static final Bridge INSTANCE = new Bridge();

    private final Map<String, BridgeHandler> mMessageHandlers = new HashMap<>();
    private boolean mDebug = false;

    private Bridge() {
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void openLog() {
        mDebug = true;
    }

    /**
     * 注册组件自带的处理器:close、getLocation
     */
    public void registerDefault() {
        mMessageHandlers.put(JsNativeHandler.CLOSE, new CloseBridgeHandler());
        mMessageHandlers.put(JsNativeHandler.GET_LOCATION, new LocationBridgeHandler());
    }

    /**
     * 注册业务处理器,同名的替换已有的
     */
    public void registerHandler(Map<String, BridgeHandler> handlers) {
        // Calling registerDefault after this would put the built-in close and getLocation handlers
        // back over business handlers of the same name.
        mMessageHandlers.putAll(handlers);
    }

    /**
     * Returns null for an unknown name; BridgeTiny then logs and drops the request.
     */
    public BridgeHandler getHandler(String handlerName) {
        return mMessageHandlers.get(handlerName);
    }
}

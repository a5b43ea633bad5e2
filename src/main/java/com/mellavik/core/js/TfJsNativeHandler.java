/*
 * Builds the bridge's handler table. init turns on Bridge logging, registers Bridge's default
 * handlers, and returns a new map from action names to fresh handler instances for go, share,
 * payment, user info and risk assessment.
 */
package com.mellavik.core.js;

import com.mellavik.component_webview.jsbridge.core.Bridge;
import com.mellavik.component_webview.jsbridge.core.BridgeHandler;
import com.mellavik.component_webview.jsbridge.handler.JsNativeHandler;

import java.util.HashMap;

public class TfJsNativeHandler extends JsNativeHandler {


    /**
     * These values become keys in the map built by init.
     */
    public static final String MEMBER = "getUserinfo";
    public static final String PAY = "appPayment";

    public static final String RISK_ASSESSMENT = "riskAssessment";

    public static HashMap<String, BridgeHandler> init() {
        Bridge.INSTANCE.openLog();
        Bridge.INSTANCE.registerDefault();
        //业务部分
        HashMap<String, BridgeHandler> bridgeHandlerHashMap = new HashMap<>();

        bridgeHandlerHashMap.put("go", new GoBridgeHandler());
        bridgeHandlerHashMap.put("share", new ShareBridgeHandler());
        bridgeHandlerHashMap.put(PAY, new PayBridgeHandler());
        bridgeHandlerHashMap.put(MEMBER, new MemberBridgeHandler());
        bridgeHandlerHashMap.put(RISK_ASSESSMENT, new RiskAssessmentBridgeHandler());
        return bridgeHandlerHashMap;
    }
}

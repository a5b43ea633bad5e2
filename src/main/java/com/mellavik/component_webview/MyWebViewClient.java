package com.mellavik.component_webview;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.MiddlewareWebClientBase;
import com.mellavik.component_webview.jsbridge.core.BridgeTiny;

/**
 * 网页页面的 WebViewClient 中间件,持有所在页面、配置、JS 桥与 AgentWeb,子类可按需扩展
 */
public class MyWebViewClient extends MiddlewareWebClientBase {

    protected Activity mActivity;
    protected SelectionSpec mSpec;
    protected BridgeTiny mBridgeTiny;
    protected AgentWeb mAgentWeb;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setSpec(SelectionSpec spec) {
        mSpec = spec;
    }

    public void setBridgeTiny(BridgeTiny bridgeTiny) {
        mBridgeTiny = bridgeTiny;
    }

    public void setAgentWeb(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
    }
}

/*
 * Web client middleware for one page, wired with setActivity, setSpec, setBridgeTiny and then
 * setAgentWeb. setSpec must come before setAgentWeb, because setAgentWeb registers the Java
 * objects from the map that setSpec copied. On each page start and finish it evaluates the bridge
 * script from assets, and after a finish it calls every page function listed in the spec's jsMap.
 * Main-frame failures go to showNotFound, except a 401, which is handed to the shared
 * AuthorizationHandler together with the activity.
 */
package com.mellavik.component_webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.MiddlewareWebClientBase;
import com.mellavik.base_lib.handler.AuthorizationHandler;
import com.mellavik.base_lib.handler.ResErrorHandlerHelper;
import com.mellavik.base_lib.utils.AssetsHelper;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.base_lib.utils.ValidatorHelper;
import com.mellavik.component_webview.jsbridge.core.BridgeTiny;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页页面的 WebViewClient 中间件,持有所在页面、配置、JS 桥与 AgentWeb,子类可按需扩展。
 * 给页面注入定义 Xk 的桥脚本、挂上安卓提供的接口、调用 h5 提供的接口,出错时显示 notFound,
 * 页面 401 交给 AuthorizationHandler。
 */
public class MyWebViewClient extends MiddlewareWebClientBase {

    /**
     * 页面侧 JS 桥脚本,定义 Xk.callHandler / registerHandler / _handleMessageFromNative
     */
    public static final String BRIDGE_JS = "jsbridge/xk_bridge.js";

    protected Activity mActivity;
    protected SelectionSpec mSpec;
    protected BridgeTiny mBridgeTiny;
    protected AgentWeb mAgentWeb;

    // SelectionSpec 在页面 onPause 时被重置,这里留下本页的值
    private String mNotFound;
    private HashMap<String, Object> mAndroidMap;
    private HashMap<String, String[]> mJsMap;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setSpec(SelectionSpec spec) {
        mSpec = spec;
        mNotFound = spec.notFound;
        mAndroidMap = spec.androidMap;
        mJsMap = spec.jsMap;
    }

    public void setBridgeTiny(BridgeTiny bridgeTiny) {
        mBridgeTiny = bridgeTiny;
    }

    public void setAgentWeb(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
        agentWeb.getJsInterfaceHolder().addJavaObjects(mAndroidMap);
    }

    /**
     * 页面开始时就注入,页面在 onload 里即可调用 Xk;加载完再注入一次(脚本只定义一次)
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        injectBridge(view);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        injectBridge(view);
        // h5 提供的接口:键为函数名,值为参数
        for (Map.Entry<String, String[]> entry : mJsMap.entrySet()) {
            // Builds a call such as name("a","b"). Each parameter goes through Gson's toJson, so a
            // String becomes a quoted, escaped JS string literal. A null or empty array gives
            // name().
            StringBuilder js = new StringBuilder(entry.getKey()).append('(');
            String[] params = entry.getValue();
            for (int i = 0; params != null && i < params.length; i++) {
                js.append(i > 0 ? "," : "").append(JsonHelper.initialized().getGson().toJson(params[i]));
            }
            // The result is discarded. The call runs once per entry on every page finish, reloads
            // included.
            view.evaluateJavascript(js.append(')').toString(), null);
        }
    }

    private void injectBridge(WebView view) {
        String script = AssetsHelper.getJSONDataFromAsset(view.getContext(), BRIDGE_JS);
        if (script != null) {
            view.evaluateJavascript(script, null);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures replace the page; a failed image or script inside a working
        // page is left alone.
        if (request.isForMainFrame()) {
            showNotFound(view, request);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (!request.isForMainFrame()) {
            return;
        }
        // A 401 is acted on only when both a handler is registered and an activity is set;
        // otherwise the error stays as the WebView shows it. Statuses other than 401 and 404 are
        // ignored.
        if (errorResponse.getStatusCode() == 401) {
            AuthorizationHandler handler = ResErrorHandlerHelper.getInstance().getAuthorizationHandler();
            if (handler != null && mActivity != null) {
                handler.onAuthorizationRequired(mActivity, view, request);
            }
        } else if (errorResponse.getStatusCode() == 404) {
            showNotFound(view, request);
        }
    }

    /**
     * notFound 为网址时打开它,否则当作 html 显示;未设置时保留 WebView 自己的错误页
     */
    private void showNotFound(WebView view, WebResourceRequest request) {
        // Returning when the failing URL is the notFound page itself avoids reloading it in a loop
        // when that page fails too.
        if (CommonUtils.isEmpty(mNotFound) || mNotFound.equals(request.getUrl().toString())) {
            return;
        }
        if (ValidatorHelper.isURL(mNotFound)) {
            view.loadUrl(mNotFound);
        } else {
            // With a null base URL, the HTML is shown without a site origin for resolving relative
            // links.
            view.loadDataWithBaseURL(null, mNotFound, "text/html", "utf-8", null);
        }
    }
}

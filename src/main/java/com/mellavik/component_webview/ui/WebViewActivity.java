/*
 * Full-screen browser screen driven by the shared SelectionSpec. onCreate reads the spec and
 * initView shapes the toolbar from its flags. setData then takes a BridgeWebView from WebViewPool,
 * wires a MyWebViewClient to it, builds AgentWeb around it, and loads the spec's url or html.
 * Empty public hooks (initSonic, setCommonBuilder, setCookie, setAgentWeb, bindSonic) run at fixed
 * points in that sequence, so subclasses can extend it. The buttons and the back key go through
 * AgentWeb history before finishing; lifecycle calls are forwarded to AgentWeb, and on finish the
 * spec is reset and the pooled view released.
 */
package com.mellavik.component_webview.ui;

import android.os.Build;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.mellavik.base_lib.base.activity.BaseCustomActivity;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.base_lib.utils.UltimateBarHelper;
import com.mellavik.component_webview.MyWebViewClient;
import com.mellavik.component_webview.R;
import com.mellavik.component_webview.SelectionSpec;
import com.mellavik.component_webview.WebViewPool;
import com.mellavik.component_webview.jsbridge.core.BridgeWebView;

public class WebViewActivity extends BaseCustomActivity {

    public RelativeLayout mRlRoot;
    public ImageButton mBtnBack;
    public ImageButton mBtnClose;
    public TextView mTvTitle;
    public RelativeLayout mRlParent;

    public SelectionSpec mSpec;
    public AgentWeb mAgentWeb;
    public BridgeWebView mBridgeWebView;
    public AgentWeb.CommonBuilder mCommonBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so anything the base class runs during its own onCreate
        // already sees the spec.
        mSpec = SelectionSpec.getInstance();
        LogHelper.d("\n========================浏览器参数========================\n" + mSpec.toString());
        initSonic();
        // setWebContentsDebuggingEnabled exists only from API 19, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Web pages can be inspected from a debugger only in a debuggable build.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        mRlRoot = findViewById(R.id.rl_root);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnClose = findViewById(R.id.btn_close);
        mTvTitle = findViewById(R.id.tv_title);

        // A fixed titleText wins; otherwise the page title fills the bar later. onlyTitle hides
        // both buttons; without it, canBack false hides back and sets the close button width to
        // the toolbarSize dimension.
        if (CommonUtils.isNotEmpty(mSpec.titleText)) mTvTitle.setText(mSpec.titleText);
        if (!mSpec.onlyTitle) {
            if (!mSpec.canBack) {
                ViewGroup.LayoutParams lp = mBtnClose.getLayoutParams();
                lp.width = (int) ResHelper.getDimen(getApplicationContext(), R.dimen.toolbarSize);
                mBtnClose.setLayoutParams(lp);
                mBtnBack.setVisibility(View.GONE);
            }
        } else {
            mBtnBack.setVisibility(View.GONE);
            mBtnClose.setVisibility(View.GONE);
        }

        mRlParent = findViewById(R.id.rl_parent);
    }

    /**
     * Empty hook, run in onCreate before super.onCreate.
     */
    public void initSonic() {
    }

    /**
     * 设置状态栏
     */
    @Override
    public void setStatusBar() {
        UltimateBarHelper.setColorBar(this, ResHelper.getColor(this, R.color.white));
    }

    @Override
    public void setListener() {
        mBtnBack.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void setData() {
        // The pooled view is built with this Activity's context and is also given the Activity
        // through setActivityContext.
        mBridgeWebView = WebViewPool.getInstance().getWebView(getContext());
        mBridgeWebView.setActivityContext(this);
        MyWebViewClient client = null;
        // A client preset on the spec is reused; otherwise a default MyWebViewClient is made.
        // Either way it gets the Activity, the spec and the bridge before AgentWeb is built.
        if (null == mSpec.client) {
            client = new MyWebViewClient();
        } else {
            client = mSpec.client;
        }
        client.setActivity(this);
        client.setSpec(mSpec);
        client.setBridgeTiny(mBridgeWebView.getBridgeTiny());
        mCommonBuilder = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mRlParent, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator(ResHelper.getColor(getContext(), R.color.base_app_theme_color))//设置 WebView 进度条的颜色
                .useMiddlewareWebClient(client)//设置拦截WebViewClient
                .useMiddlewareWebChrome(new MiddlewareWebChromeBase() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        // Page titles show only while the spec has no fixed title.
                        if (CommonUtils.isEmpty(mSpec.titleText))
                            mTvTitle.setText(title);
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);

        mCommonBuilder.additionalHttpHeader(mSpec.url, mSpec.headers);
        // AgentWeb hosts the pooled bridge view rather than a new one.
        mCommonBuilder.setWebView(mBridgeWebView);
        // Runs after the builder is configured and before createAgentWeb, so an override can still
        // change the builder.
        setCommonBuilder();
        AgentWeb.PreAgentWeb preAgentWeb = mCommonBuilder.createAgentWeb().ready();
        // Runs after AgentWeb is ready and just before go() loads the url.
        setCookie(mSpec.url);
        mAgentWeb = preAgentWeb.go(mSpec.url);
        setAgentWeb();
        // The client receives the AgentWeb only after go() has been called.
        client.setAgentWeb(mAgentWeb);
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        String userAgent = webSettings.getUserAgentString();
        // Two marks are appended and the second is lower-cased, so a base agent A ends as "A
        // XKNFBrowser/1.1.0  agentweb/4.1.3 ", with two spaces between the marks.
        StringBuilder userAgentBuilder = new StringBuilder(userAgent);
        userAgentBuilder.append(" XKNFBrowser/1.1.0 ");
        userAgentBuilder.append(" AgentWeb/4.1.3 ".toLowerCase());
        userAgent = userAgentBuilder.toString();
        webSettings.setUserAgentString(userAgent);
        LogHelper.e(userAgent);
        // Empty hook, run after the user agent is set and before html loading.
        bindSonic();

        // 处理html页面
        if (CommonUtils.isNotEmpty(mSpec.html)) {
            // Called after go(mSpec.url), so a non-empty html string is loaded into the same view
            // after the url request, with no base URL.
            mAgentWeb.getUrlLoader().loadDataWithBaseURL(null, mSpec.html, "text/html", "utf-8", null);
        }
    }

    public void setCommonBuilder() {

    }

    public void setCookie(String url) {

    }

    /**
     * Empty hook, run right after go() and before the client gets the AgentWeb.
     */
    public void setAgentWeb() {

    }

    public void bindSonic() {
    }


    @Override
    public void onOtherClick(View view) {
        if (view.getId() == mBtnBack.getId()) {
            // back() steps through web history and returns false when none is left, which then
            // closes the screen.
            if (!mAgentWeb.back()) finish();
        }
        if (view.getId() == mBtnClose.getId()) {
            finish();
        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    /**
     * AgentWeb gets the key first, e.g. back with page history left; only a key it does not handle
     * reaches the Activity default.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //单页中处理页面返回事件
        return mAgentWeb.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        // Only when the screen is finishing: a screen that is recreated reads the spec again.
        if (isFinishing()) SelectionSpec.getCleanInstance();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 释放内存
        mBridgeWebView.getBridgeTiny().freeMemory();
        // The bridge's memory is freed first, then the view is removed from the pool, and the
        // Activity's onDestroy runs last.
        WebViewPool.getInstance().removeWebView(mBridgeWebView);
        super.onDestroy();
    }

}

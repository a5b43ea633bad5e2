/*
 * Fragment form of the web screen: it reads the shared SelectionSpec and runs the same toolbar and
 * AgentWeb setup as WebViewActivity, with a few differences. The pooled BridgeWebView is taken
 * with the application context and the host Activity is passed separately. No progress indicator
 * is shown, initSonic and bindSonic are private no-ops, and back and close finish the host
 * Activity. Lifecycle calls reach AgentWeb only once it exists, and onDestroyView releases the
 * bridge and the pooled view.
 */
package com.mellavik.component_webview.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.mellavik.base_lib.base.fragment.BaseFragment;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.component_webview.MyWebViewClient;
import com.mellavik.component_webview.R;
import com.mellavik.component_webview.SelectionSpec;
import com.mellavik.component_webview.WebViewPool;
import com.mellavik.component_webview.jsbridge.core.BridgeWebView;

public class WebViewFragment extends BaseFragment {

    public RelativeLayout mRlRoot;
    public ImageButton mBtnBack;
    public ImageButton mBtnClose;
    public TextView mTvTitle;
    public RelativeLayout mRlParent;

    public SelectionSpec mSpec;
    public AgentWeb mAgentWeb;
    public BridgeWebView mBridgeWebView;
    public AgentWeb.CommonBuilder mCommonBuilder;


    /**
     * Returns a new fragment on each call and takes no arguments, since all settings come from
     * SelectionSpec.
     */
    public static Fragment getInstance() {
        return new WebViewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so base-class setup inside it already sees the spec.
        mSpec = SelectionSpec.getInstance();
        LogHelper.d("\n========================浏览器参数========================\n" + mSpec.toString());
        initSonic();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initWidget(View view, Bundle savedInstanceState) {
        mRlRoot = view.findViewById(R.id.rl_root);
        mBtnBack = view.findViewById(R.id.btn_back);
        mBtnClose = view.findViewById(R.id.btn_close);
        mTvTitle = view.findViewById(R.id.tv_title);


        // Same toolbar rules as the Activity: onlyTitle hides both buttons, while canBack false
        // hides back and sets the close width to toolbarSize.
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

        mRlParent = view.findViewById(R.id.rl_parent);
    }

    private void initSonic() {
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
    public void lazyData() {

    }

    @Override
    public void setData() {
        // The pooled view is built with the application context; the host Activity is passed
        // separately through setActivityContext.
        mBridgeWebView = WebViewPool.getInstance().getWebView(getApplicationContext());
        mBridgeWebView.setActivityContext(getActivity());
        MyWebViewClient client = null;
        if (null == mSpec.client) {
            client = new MyWebViewClient();
        } else {
            client = mSpec.client;
        }
        // The client is given the host Activity, not the fragment.
        client.setActivity(getActivity());
        client.setSpec(mSpec);
        client.setBridgeTiny(mBridgeWebView.getBridgeTiny());
        // Built with the fragment itself; unlike the Activity, closeIndicator leaves out the
        // progress indicator.
        mCommonBuilder = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mRlParent, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .closeIndicator()
                .useMiddlewareWebClient(client)//设置拦截WebViewClient
                .useMiddlewareWebChrome(new MiddlewareWebChromeBase() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        if (CommonUtils.isEmpty(mSpec.titleText))
                            mTvTitle.setText(title);
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);

        mCommonBuilder.additionalHttpHeader(mSpec.url, mSpec.headers);
        mCommonBuilder.setWebView(mBridgeWebView);
        // Runs after builder setup and before createAgentWeb, so an override can still change the
        // builder.
        setCommonBuilder();
        AgentWeb.PreAgentWeb preAgentWeb = mCommonBuilder.createAgentWeb().ready();
        // Runs once AgentWeb is ready, right before go() starts loading the url.
        setCookie(mSpec.url);
        mAgentWeb = preAgentWeb.go(mSpec.url);
        setAgentWeb();
        client.setAgentWeb(mAgentWeb);
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        String userAgent = webSettings.getUserAgentString();
        // Same user agent suffix as the Activity: the base string, then " XKNFBrowser/1.1.0 ",
        // then " agentweb/4.1.3 ".
        StringBuilder userAgentBuilder = new StringBuilder(userAgent);
        userAgentBuilder.append(" XKNFBrowser/1.1.0 ");
        userAgentBuilder.append(" AgentWeb/4.1.3 ".toLowerCase());
        userAgent = userAgentBuilder.toString();
        webSettings.setUserAgentString(userAgent);
        LogHelper.e(userAgent);
        bindSonic();

        // 处理html页面
        if (CommonUtils.isNotEmpty(mSpec.html)) {
            // Loaded after go(mSpec.url), so a non-empty html string follows the url request in
            // the same view.
            mAgentWeb.getUrlLoader().loadDataWithBaseURL(null, mSpec.html, "text/html", "utf-8", null);
        }
    }

    public void setCommonBuilder() {

    }

    public void setCookie(String url) {

    }

    public void setAgentWeb() {

    }

    @Override
    public boolean showInnerViewLoading() {
        return true;
    }

    @Override
    public int loadingLayoutId() {
        return 0;
    }

    @Override
    public void onLoadingViewCreated(View loading, CharSequence msg) {

    }

    @Override
    protected void onReload() {

    }

    private void bindSonic() {
    }

    @Override
    public void onOtherClick(View view) {
        if (view.getId() == mBtnBack.getId()) {
            // With no web history left, back closes the whole host Activity, not just this
            // fragment.
            if (!mAgentWeb.back()) getActivity().finish();
        }
        if (view.getId() == mBtnClose.getId()) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        // mAgentWeb stays null until setData runs, so pause and resume skip AgentWeb before then.
        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        // Only when the screen is finishing: a screen that is recreated reads the spec again.
        if (getActivity().isFinishing()) SelectionSpec.getCleanInstance();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // 释放内存
        mBridgeWebView.getBridgeTiny().freeMemory();
        // Bridge memory is freed before the view leaves the pool; this happens in onDestroyView,
        // while the fragment's view is being torn down.
        WebViewPool.getInstance().removeWebView(mBridgeWebView);
        super.onDestroyView();
    }

}

// Stand-in for AgentWeb 4.x (com.just.agentweb, not served): puts a real android.webkit.WebView into the given parent,
// loads the URL, and hands the page callbacks to the project's web client and chrome client.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * AgentWeb.with(activity or fragment).setAgentWebParent(parent, params).useDefaultIndicator(color)
 * (or closeIndicator()) ... createAgentWeb().ready().go(url).
 */
public final class AgentWeb {

    private final WebView mWebView;
    private final SecurityType mSecurityType;

    private AgentWeb(WebView webView, SecurityType securityType) {
        mWebView = webView;
        mSecurityType = securityType;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    /**
     * Goes one page back in the WebView's history.
     *
     * @return false if there is no page to go back to
     */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public IAgentWebSettings getAgentWebSettings() {
        return mWebView::getSettings;
    }

    public IUrlLoader getUrlLoader() {
        return mWebView::loadDataWithBaseURL;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
            }

            @Override
            public void onPause() {
                mWebView.onPause();
            }
        };
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
            @Override
            public void addJavaObjects(Map<String, ?> objects) {
                for (Map.Entry<String, ?> entry : objects.entrySet()) {
                    if (mSecurityType != SecurityType.STRICT_CHECK || hasJavascriptInterface(entry.getValue())) {
                        mWebView.addJavascriptInterface(entry.getValue(), entry.getKey());
                    }
                }
            }
        };
    }

    private static boolean hasJavascriptInterface(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }

    public enum SecurityType {
        /**
         * Only objects with @JavascriptInterface methods may be registered.
         */
        STRICT_CHECK
    }

    public static final class AgentBuilder {

        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private Integer mIndicatorColor;
        private MiddlewareWebClientBase mWebClient;
        private MiddlewareWebChromeBase mWebChrome;
        private SecurityType mSecurityType;
        private DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;
        private final Map<String, Map<String, String>> mHeaders = new HashMap<>();
        private WebView mWebView;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return new IndicatorBuilder(this);
        }
    }

    public static final class IndicatorBuilder {

        private final AgentBuilder mBuilder;

        IndicatorBuilder(AgentBuilder builder) {
            mBuilder = builder;
        }

        /**
         * A thin progress bar of the given colour along the top while a page loads.
         */
        public CommonBuilder useDefaultIndicator(int color) {
            mBuilder.mIndicatorColor = color;
            return new CommonBuilder(mBuilder);
        }

        public CommonBuilder closeIndicator() {
            mBuilder.mIndicatorColor = null;
            return new CommonBuilder(mBuilder);
        }
    }

    public static final class CommonBuilder {

        private final AgentBuilder mBuilder;

        CommonBuilder(AgentBuilder builder) {
            mBuilder = builder;
        }

        public CommonBuilder useMiddlewareWebClient(MiddlewareWebClientBase client) {
            mBuilder.mWebClient = client;
            return this;
        }

        public CommonBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase chrome) {
            mBuilder.mWebChrome = chrome;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType securityType) {
            mBuilder.mSecurityType = securityType;
            return this;
        }

        /**
         * Recorded; links to other apps always ask first (see DefaultWebClient).
         */
        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            // The value is stored but never read in this stub. In AgentWeb it decides whether a
            // link to another app opens directly, asks first or is refused.
            mBuilder.mOpenOtherPageWays = ways;
            return this;
        }

        /**
         * Headers sent with the first load of exactly this url.
         */
        public CommonBuilder additionalHttpHeader(String url, Map<String, String> headers) {
            mBuilder.mHeaders.put(url, headers);
            return this;
        }

        /**
         * The WebView to use instead of a new one; it is taken out of any current parent.
         */
        public CommonBuilder setWebView(WebView webView) {
            mBuilder.mWebView = webView;
            return this;
        }

        @SuppressLint("SetJavaScriptEnabled")
        public PreAgentWeb createAgentWeb() {
            Activity activity = mBuilder.mActivity;
            WebView webView = mBuilder.mWebView != null ? mBuilder.mWebView : new WebView(activity);
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            FrameLayout frame = new FrameLayout(activity);
            frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ProgressBar indicator = null;
            if (mBuilder.mIndicatorColor != null) {
                indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                indicator.setMax(100);
                indicator.setProgressTintList(ColorStateList.valueOf(mBuilder.mIndicatorColor));
                indicator.setVisibility(View.GONE);
                int height = (int) (2 * activity.getResources().getDisplayMetrics().density);
                frame.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            }
            mBuilder.mParent.addView(frame, mBuilder.mLayoutParams);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            DefaultWebClient client = mBuilder.mWebClient != null ? mBuilder.mWebClient : new DefaultWebClient();
            client.mActivity = activity;
            webView.setWebViewClient(client);
            MiddlewareWebChromeBase chrome = mBuilder.mWebChrome != null ? mBuilder.mWebChrome : new MiddlewareWebChromeBase();
            chrome.mIndicator = indicator;
            webView.setWebChromeClient(chrome);
            return new PreAgentWeb(new AgentWeb(webView, mBuilder.mSecurityType), mBuilder.mHeaders);
        }
    }

    public static final class PreAgentWeb {

        private final AgentWeb mAgentWeb;
        private final Map<String, Map<String, String>> mHeaders;

        PreAgentWeb(AgentWeb agentWeb, Map<String, Map<String, String>> headers) {
            mAgentWeb = agentWeb;
            mHeaders = headers;
        }

        public PreAgentWeb ready() {
            return this;
        }

        /**
         * Loads the url, with its additional headers; an empty url loads nothing.
         */
        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty()) {
                Map<String, String> headers = mHeaders.get(url);
                if (headers == null || headers.isEmpty()) {
                    mAgentWeb.mWebView.loadUrl(url);
                } else {
                    mAgentWeb.mWebView.loadUrl(url, headers);
                }
            }
            return mAgentWeb;
        }
    }
}

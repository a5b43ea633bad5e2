/*
 * Shows a course's HTML description in a web view taken from WebViewPool and placed inside the
 * layout's scroll container. initWidget borrows the BridgeWebView, adds it to the root
 * NestedScrollView and loads a bundled asset page. lazyData later replaces that page with the
 * course's course_details, wrapped by getHtmlData. onDestroyView passes the same view back to the
 * pool.
 */
package com.mellavik.education.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.mellavik.base_lib.base.fragment.BaseFragment;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.component_webview.WebViewPool;
import com.mellavik.component_webview.jsbridge.core.BridgeWebView;
import com.mellavik.core.entity.Course;
import com.mellavik.education.R;

public class CourseIntroFragment extends BaseFragment {

    private BridgeWebView mWebView;
    private NestedScrollView mScrollView;

    @Override
    protected int initLayoutId() {
        return R.layout.education_fragment_course_intro;
    }

    @Override
    protected void initWidget(View root, Bundle savedInstanceState) {
        // The layout's root view must itself be a NestedScrollView, or this cast throws.
        mScrollView = (NestedScrollView) root;
        mWebView = WebViewPool.getInstance().getWebView(getContext());
        mScrollView.addView(mWebView);
        // The bundled page stays visible until lazyData loads the real content, and it also stays
        // if no course argument arrives.
        mWebView.loadUrl("file:///android_asset/h5_loading/article.html");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initParams() {

    }

    @Override
    public void lazyData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Expects a Serializable Course under the key "course". If the bundle or the course is
            // missing, nothing is loaded.
            Course course = (Course) bundle.getSerializable("course");
            if (course != null) {
                String content = course.course_details;
                mWebView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
            }
        }
    }

    @Override
    public void setData() {

    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public boolean showInnerViewLoading() {
        return false;
    }

    @Override
    public int loadingLayoutId() {
        return 0;
    }

    @Override
    public void onLoadingViewCreated(View v, CharSequence message) {

    }

    @Override
    protected void onReload() {

    }

    @Override
    public void onOtherClick(View v) {

    }

    /**
     * Undoes five entities in a fixed order, then wraps the body in a head with a viewport meta
     * tag and a rule that limits images to the content width. For example, "&lt;p&gt;Hi&lt;/p&gt;"
     * becomes "<p>Hi</p>". Because &amp; is replaced after &lt;, "&amp;lt;" ends as "&lt;" rather
     * than "<". bodyHTML must be non-null.
     */
    private String getHtmlData(String bodyHTML) {
        String html = bodyHTML.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&")
                .replace("&quot;", "\"")
                .replace("&copy;", "©");
        String head = StringHelper.append("<head>",
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> ",
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>",
                "</head>");
        return StringHelper.append("<html>", head, "<body>", html, "</body></html>");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with getWebView in initWidget, so every view borrowed from the pool is handed back
        // when this fragment's view is torn down.
        WebViewPool.getInstance().removeWebView(mWebView);
    }
}

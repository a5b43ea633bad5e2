/*
 * Fluent builder that writes web view options into the shared SelectionSpec and then starts a web
 * view Activity or returns a Fragment. The constructor takes the singleton through
 * getCleanInstance, so each new creator wipes whatever an earlier one set. Every setter writes a
 * field on that one instance and returns this for chaining. The Intents built here carry no
 * extras; the chosen options are held only in that shared instance.
 */
package com.mellavik.component_webview;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.mellavik.component_webview.ui.WebViewActivity;
import com.mellavik.component_webview.ui.WebViewFragment;

import java.util.HashMap;

/**
 * Web功能实例化操作
 */
public final class SelectionCreator {

    /**
     * Supplies the weakly held Activity and Fragment used to launch or to get a Context.
     */
    private final Web mWeb;
    /**
     * The process-wide instance, not a copy: two creators alive at once write into the same
     * fields.
     */
    private final SelectionSpec mSelectionSpec;

    SelectionCreator(Web web) {
        mWeb = web;
        // Resetting here means create().url("a") followed by another create() leaves url back at
        // "".
        mSelectionSpec = SelectionSpec.getCleanInstance();
    }

    /**
     * 是否只加载标题
     *
     * @param onlyTitle true:只加载标题 false:加载网页
     */
    public SelectionCreator onlyTitle(boolean onlyTitle) {
        mSelectionSpec.onlyTitle = onlyTitle;
        return this;
    }

    /**
     * 设置标题
     */
    public SelectionCreator titleText(String title) {
        mSelectionSpec.titleText = title;
        return this;
    }

    /**
     * 是否允许返回上级
     *
     * @param canBack true:允许 false:不允许
     */
    public SelectionCreator canBack(boolean canBack) {
        mSelectionSpec.canBack = canBack;
        return this;
    }

    /**
     * 添加WebViewClient(可空)
     */
    public SelectionCreator webViewClient(MyWebViewClient client) {
        mSelectionSpec.client = client;
        return this;
    }

    /**
     * 设置URL
     */
    public SelectionCreator url(String url) {
        mSelectionSpec.url = url;
        return this;
    }

    /**
     * 设置HTML
     */
    public SelectionCreator html(String html) {
        mSelectionSpec.html = html;
        return this;
    }

    /**
     * 设置NotFound
     */
    public SelectionCreator notFound(String notFound) {
        mSelectionSpec.notFound = notFound;
        return this;
    }

    /**
     * 设置安卓提供的接口(没有可忽略)
     *
     * @param androidMap 安卓提供的接口
     */
    public SelectionCreator androidInterfaceMap(HashMap<String, Object> androidMap) {
        // Replaces the map wholesale; passing null leaves the field null, and a later
        // addAndroidInterface would then throw NullPointerException.
        mSelectionSpec.androidMap = androidMap;
        return this;
    }

    /**
     * 添加安卓提供的接口(没有可忽略)
     *
     * @param key value 键值对
     */
    public SelectionCreator addAndroidInterface(String key, Object value) {
        // Adds to whichever map is current, after a reset a fresh empty one; a duplicate key
        // overwrites the earlier value.
        mSelectionSpec.androidMap.put(key, value);
        return this;
    }

    /**
     * h5提供的接口(没有可忽略)
     *
     * @param jsMap h5提供的接口
     */
    public SelectionCreator jsInterfaceMap(HashMap<String, String[]> jsMap) {
        // Replaces the map wholesale, with the same null rule as androidInterfaceMap.
        mSelectionSpec.jsMap = jsMap;
        return this;
    }

    /**
     * 添加h5提供的接口(没有可忽略)
     *
     * @param key value 键值对
     */
    public SelectionCreator addJsInterface(String key, String[] value) {
        // A duplicate key replaces the earlier String array.
        mSelectionSpec.jsMap.put(key, value);
        return this;
    }

    /**
     * 发送请求头(没有可忽略)
     *
     * @param headers 请求头
     */
    public SelectionCreator headers(HashMap<String, String> headers) {
        // Replaces all headers; null makes a later addHeader throw.
        mSelectionSpec.headers = headers;
        return this;
    }

    /**
     * 发送请求头(没有可忽略)
     *
     * @param name  key
     * @param value value
     */
    public SelectionCreator addHeader(String name, String value) {
        // Header names are HashMap keys, so setting the same name twice keeps only the last value.
        mSelectionSpec.headers.put(name, value);
        return this;
    }

    /**
     * 使用Activity,切换Activity
     */
    public void toActivity() {
        // If the Activity was never given or has been collected, nothing is launched and no error
        // is raised.
        Activity activity = mWeb.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        Fragment fragment = mWeb.getFragment();
        // Launches through the Fragment when one was supplied, otherwise through the Activity.
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 使用Activity,切换Activity
     */
    public void toActivity(Class<?> webViewActivity) {
        // Same flow as toActivity(), but with a caller-chosen Activity class.
        Activity activity = mWeb.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, webViewActivity);
        Fragment fragment = mWeb.getFragment();
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 加载Fragment
     */
    public Fragment toFragment() {
        // Does not use mWeb, so it works even when the host Activity is gone.
        return WebViewFragment.getInstance();
    }

    /**
     * 加载Fragment
     *
     * @param webViewFragment 自定义的Fragment
     */
    public Fragment toFragment(Class<?> webViewFragment) {
        // Prefers the Activity as Context and falls back to the Fragment's Context; instantiate
        // creates the class by name, so it needs a public no-argument constructor.
        if (null != mWeb.getActivity()) {
            return Fragment.instantiate(mWeb.getActivity(), webViewFragment.getName());
        } else {
            Fragment fragment = mWeb.getFragment();
            if (null != fragment) {
                return Fragment.instantiate(mWeb.getFragment().getContext(), webViewFragment.getName());
            }
        }
        // Reached when both weak references have been cleared.
        return null;
    }
}

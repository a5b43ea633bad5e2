/*
 * Entry point that captures the calling Activity, or a Fragment and its Activity, in weak
 * references and hands itself to a new SelectionCreator from create(). Once the host is collected
 * the getters return null, and the creator then skips launching.
 */
package com.mellavik.component_webview;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Web功能配置
 */
public class Web {

    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;
    private static WebView webView;

    /**
     * activity里调用
     *
     * @param activity activity
     * @return Web 的实例
     */
    public static Web from(Activity activity) {
        return new Web(activity);
    }

    /**
     * fragment里调用
     *
     * @param fragment fragment
     * @return Web 实例
     */
    public static Web from(Fragment fragment) {
        return new Web(fragment);
    }

    private Web(Activity activity) {
        this(activity, null);
    }

    private Web(Fragment fragment) {
        // If the Fragment is not attached, getActivity gives null and only the Fragment path
        // remains usable.
        this(fragment.getActivity(), fragment);
    }

    private Web(Activity activity, Fragment fragment) {
        // On the Activity-only path the Fragment reference wraps null, so getFragment returns
        // null.
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    /**
     * 创建Web实例，并初始化
     *
     * @return Web 实例
     */
    public SelectionCreator create() {
        return new SelectionCreator(this);
    }

    Activity getActivity() {
        return mActivity.get();
    }

    Fragment getFragment() {
        if (null != mFragment) {
            return mFragment.get();
        }
        return null;
    }
}

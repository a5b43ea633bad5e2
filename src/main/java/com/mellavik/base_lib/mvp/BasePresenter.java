/*
 * Base presenter that holds its view's Context only weakly, so a bound screen can still be garbage
 * collected.
 */
package com.mellavik.base_lib.mvp;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Presenter基类
 */

public class BasePresenter {
    private WeakReference<Context> weakReference;

    /**
     * 获取View
     * @return mView
     * @throws RuntimeException
     */
    public Context getView() throws RuntimeException {
        // bindView must come first: before it, or after unbind, the reference is null and this
        // throws NullPointerException.
        Context view = weakReference.get();
        if (view == null)
            throw new RuntimeException("view is null");
        return view;
    }

    /**
     * 绑定View
     * @param view
     */
    public void bindView(Context view) {
        this.weakReference = new WeakReference<>(view);
    }

    /**
     * 解绑View
     */
    public void unbind() {
        this.weakReference.clear();
        this.weakReference = null;
    }
}

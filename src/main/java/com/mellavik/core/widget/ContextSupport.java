/*
 * Holds one of a Fragment, an AppCompatActivity or a plain Context, chosen by the constructor
 * used. The other two fields stay null, so callers must read the getter that matches how the
 * instance was built.
 */
package com.mellavik.core.widget;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * 上下文环境支持类
 */
public class ContextSupport {
    private Fragment fragment;
    private AppCompatActivity activity;
    private Context context;
    public ContextSupport(Fragment fragment) {
        this.fragment = fragment;
    }

    public ContextSupport(AppCompatActivity activity) {
        this.activity = activity;
    }

    public ContextSupport(Context context) {
        this.context = context;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public Fragment getFragment() {
        return fragment;
    }
}

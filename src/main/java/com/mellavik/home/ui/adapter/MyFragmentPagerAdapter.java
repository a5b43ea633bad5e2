/*
 * Adds nothing to BaseFragmentPagerAdapter. It only passes the fragment manager and context to the
 * base constructor.
 */
package com.mellavik.home.ui.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.mellavik.base_lib.base.adapter.BaseFragmentPagerAdapter;

public class MyFragmentPagerAdapter extends BaseFragmentPagerAdapter {
    public MyFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }
}

/*
 * Pager adapter that adds nothing of its own; the constructor passes the fragment manager and
 * context straight to BaseFragmentPagerAdapter.
 */
package com.mellavik.articles.ui.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.mellavik.base_lib.base.adapter.BaseFragmentPagerAdapter;

public class MyFragmentPagerAdapter extends BaseFragmentPagerAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }
}

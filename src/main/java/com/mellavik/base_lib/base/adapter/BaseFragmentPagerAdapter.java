/*
 * Feeds a ViewPager from two parallel lists, titles and fragments, where the list index is the
 * page position. Pages are only appended, through addTab, which notifies the pager after each one.
 * getItem hands back the cached fragment, and instantiateItem swaps in whatever instance the
 * FragmentManager actually restores, so the list keeps matching what is on screen.
 */
package com.mellavik.base_lib.base.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器。每页的 Fragment 在 addTab 时创建并缓存，
 * getItem 返回的就是页面上的那个实例
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    /**
     * Kept the same length as mFragments; getPageTitle(i) returns the title that was added
     * together with fragment i.
     */
    private final List<String> mTitles = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.mContext = context;
    }

    /**
     * 以类名新建一页；tag 仅作标识，可重复
     */
    public void addTab(String title, String tag, Class<?> cls, Bundle args) {
        // Builds the fragment reflectively by class name with args as its arguments, so cls must
        // be a Fragment subclass with a public no-argument constructor.
        addTab(title, Fragment.instantiate(mContext, cls.getName(), args));
    }

    public void addTab(String title, Fragment fragment) {
        mTitles.add(title);
        mFragments.add(fragment);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter only asks for this when its FragmentManager holds no fragment for
        // the position yet.
        return mFragments.get(position);
    }

    /**
     * 页面恢复时 FragmentManager 交回的是它保存的实例，记下它以便 getItem 仍返回页面上的实例
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}

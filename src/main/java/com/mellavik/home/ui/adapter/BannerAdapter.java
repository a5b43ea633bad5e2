/*
 * Supplies the home banner pager with its page layout and holders; each page inflates
 * home_item_banner, and a BannerViewHolder made from that view binds the TfConfig item.
 */
package com.mellavik.home.ui.adapter;

import android.view.View;

import com.mellavik.core.entity.TfConfig;
import com.mellavik.home.R;
import com.zhpan.bannerview.BaseBannerAdapter;

/**
 * 首页Banner适配: one image page per TfConfig, bound by BannerViewHolder.
 */
public class BannerAdapter extends BaseBannerAdapter<TfConfig, BannerViewHolder> {

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.home_item_banner;
    }

    @Override
    protected BannerViewHolder createViewHolder(View itemView, int viewType) {
        return new BannerViewHolder(itemView);
    }
}

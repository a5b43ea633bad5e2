package com.mellavik.education.ui.adapter;

import android.view.View;

import com.mellavik.core.entity.TfConfig;
import com.mellavik.education.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;

/**
 * Banner pages of the education banner. The holders get the pager so they can fit its height to
 * the loaded image.
 */
public class BannerAdapter extends BaseBannerAdapter<TfConfig, BannerViewHolder> {
    private final BannerViewPager<TfConfig, BannerViewHolder> bannerViewPager;

    public BannerAdapter(BannerViewPager<TfConfig, BannerViewHolder> bannerViewPager) {
        this.bannerViewPager = bannerViewPager;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.education_item_banner;
    }

    @Override
    public BannerViewHolder createViewHolder(View itemView, int viewType) {
        return new BannerViewHolder(itemView, bannerViewPager);
    }
}

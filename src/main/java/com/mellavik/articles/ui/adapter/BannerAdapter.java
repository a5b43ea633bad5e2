package com.mellavik.articles.ui.adapter;

import android.view.View;

import com.mellavik.articles.R;
import com.mellavik.core.entity.TfConfig;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;

/**
 * Banner pages of TfConfig images. The holders get the pager so they can fit its height to the
 * loaded image.
 */
public class BannerAdapter extends BaseBannerAdapter<TfConfig, BannerViewHolder> {
    private final BannerViewPager<TfConfig, BannerViewHolder> bannerViewPager;

    public BannerAdapter(BannerViewPager<TfConfig, BannerViewHolder> bannerViewPager) {
        this.bannerViewPager = bannerViewPager;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.articles_item_banner;
    }

    @Override
    protected BannerViewHolder createViewHolder(View itemView, int viewType) {
        return new BannerViewHolder(itemView, bannerViewPager);
    }
}

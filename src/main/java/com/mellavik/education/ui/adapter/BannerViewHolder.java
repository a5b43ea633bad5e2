/*
 * Binds one TfConfig banner page. It sizes the image view from the ratio Utils derives from
 * img_url and loads the image as a Bitmap. Once the bitmap is ready, it resets the
 * BannerViewPager's height so the bitmap keeps its aspect ratio at the pager's current width.
 */
package com.mellavik.education.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.core.entity.TfConfig;
import com.mellavik.articles.utils.Utils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * Banner图适配器
 */
public class BannerViewHolder extends BaseViewHolder<TfConfig> {

    /**
     * Pager whose layout height this holder rewrites when a bitmap loads; only the two-argument
     * constructor sets it.
     */
    private BannerViewPager<TfConfig, BannerViewHolder> bannerViewPager;

    public BannerViewHolder(View view) {
        super(view);
    }

    public BannerViewHolder(View view, BannerViewPager<TfConfig, BannerViewHolder> bannerViewPager) {
        super(view);
        this.bannerViewPager = bannerViewPager;
    }

    @Override
    public void bindData(TfConfig data, int position, int pageSize) {
        final RatioImageView imageView = findView(com.mellavik.education.R.id.banner_image);
        // The ratio is set before loading so the view keeps its shape while the bitmap is pending.
        float ratio = Utils.getImageRatio(data.img_url);
        imageView.setRatio(ratio);
        ImageLoaderHelper.getInstance().getBitmapTypeRequest(imageView.getContext(), data.img_url)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        int imgW = resource.getWidth();
                        int imgH = resource.getHeight();
                        int pagerWidth = bannerViewPager.getWidth();
                        // scale the pager height so the bitmap fills its width
                        float scale = (float) (pagerWidth * 0.1) / (float) (imgW * 0.1);
                        // The 0.1 factors cancel, so scale equals pagerWidth / imgW; e.g. a
                        // 1080-wide pager and a 750x300 bitmap give scale 1.44 and a pager height
                        // of 432.
                        int pagerHeight = (int) (imgH * scale);
                        ViewGroup.LayoutParams layoutParams = bannerViewPager.getLayoutParams();
                        // Each loaded page sets the height again, so the pager ends at the size
                        // taken from whichever bitmap finished last.
                        layoutParams.height = pagerHeight;
                        bannerViewPager.setLayoutParams(layoutParams);
                        imageView.setImageBitmap(resource);
                    }
                });
    }
}

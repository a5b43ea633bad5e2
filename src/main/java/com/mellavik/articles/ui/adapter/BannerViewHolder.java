/*
 * Banner page holder for BannerViewPager. bindData sets the page image's ratio from the config's
 * img_url and loads the image as a bitmap. When the bitmap arrives, it resizes the whole pager so
 * its height matches the bitmap scaled to the pager's width, then shows the bitmap.
 */
package com.mellavik.articles.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mellavik.articles.R;
import com.mellavik.articles.utils.Utils;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.core.entity.TfConfig;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseViewHolder;


public class BannerViewHolder extends BaseViewHolder<TfConfig> {
    /**
     * Read inside onResourceReady, so the holder must be built with the two-argument constructor
     * for the resize to reach a pager.
     */
    private BannerViewPager<TfConfig, BannerViewHolder> bannerViewPager;

    public BannerViewHolder(View itemView) {
        super(itemView);
    }

    public BannerViewHolder(View itemView, BannerViewPager<TfConfig, BannerViewHolder> bannerViewPager) {
        super(itemView);
        this.bannerViewPager = bannerViewPager;
    }

    @Override
    public void bindData(TfConfig data, int position, int pageSize) {
        final RatioImageView imageView = findView(R.id.banner_image);
        float ratioFromUrl = Utils.getImageRatio(data.img_url);
        imageView.setRatio(ratioFromUrl);
        ImageLoaderHelper.getInstance().getBitmapTypeRequest(imageView.getContext(), data.img_url).dontAnimate().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                int imageViewWidth = bannerViewPager.getWidth();
                // The 0.1 factors cancel, leaving pagerWidth / bitmapWidth. A 1080px pager and a
                // 750x300 bitmap give 1.44, and a height of (int) 432.0 = 432.
                float ratio = (float) (0.1 * imageViewWidth) / (float) (0.1 * width);
                int imageViewHeight = (int) (height * ratio);
                // The pager's own layout params are changed, so the last banner image to finish
                // loading sets the pager height.
                ViewGroup.LayoutParams layoutParams = bannerViewPager.getLayoutParams();
                layoutParams.height = imageViewHeight;
                bannerViewPager.setLayoutParams(layoutParams);
                // A SimpleTarget does not put the bitmap into a view, so it is set here by hand.
                imageView.setImageBitmap(resource);
            }
        });
    }
}

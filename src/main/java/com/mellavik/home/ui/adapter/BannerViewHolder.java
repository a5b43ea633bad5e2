/*
 * Binds one banner page: it sets the image view's ratio from a value derived from the image URL,
 * then loads that URL into the view.
 */
package com.mellavik.home.ui.adapter;

import android.view.View;

import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.core.entity.TfConfig;
import com.mellavik.home.R;
import com.mellavik.articles.utils.Utils;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerViewHolder extends BaseViewHolder<TfConfig> {
    public BannerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(TfConfig data, int position, int pageSize) {
        RatioImageView imageView = findView(R.id.banner_image);
        float ratio = Utils.getImageRatio(data.img_url);
        // The ratio is applied before the load starts, so it comes from the URL rather than from
        // the loaded image.
        imageView.setRatio(ratio);
        // dontAnimate makes the image appear without the loader's transition animation.
        ImageLoaderHelper.getInstance().getDrawableRequestBuilder(imageView.getContext(), data.img_url)
                .dontAnimate()
                .into(imageView);
    }
}

/*
 * Customizes how Tangram cards draw their background. When the card style's extras hold a "radius"
 * object, it builds a rounded, solid-color rectangle from it. When the layout view is an
 * XkImageView and the style names a background image, it loads that image into the view. A view
 * tag records which image URL is already shown, so rebinding the same card skips the reload.
 * Unbinding clears that tag.
 */
package com.mellavik.core.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.core.R;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.support.CardSupport;
import com.tmall.wireless.tangram.util.Utils;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomCardSupport extends CardSupport {

    @Override
    public void onBindBackgroundView(View layoutView, Card card) {
        try {
            JSONObject radius = null;
            // getJSONObject throws JSONException when extras has no "radius" key. The catch below
            // swallows it, so cards without a radius keep their background, and the image step
            // after the try still runs.
            if (card.style != null && card.style.extras != null) {
                radius = card.style.extras.getJSONObject("radius");
            }
            if (radius != null) {
                // All five keys (color, lt, lb, rt, rb) are required. If any is missing, or the
                // color cannot be parsed, an exception is thrown and the background is left
                // unchanged.
                String color = radius.getString("color");
                float lt = dp2px(radius.getInt("lt"));
                float lb = dp2px(radius.getInt("lb"));
                float rt = dp2px(radius.getInt("rt"));
                float rb = dp2px(radius.getInt("rb"));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);//矩形
                //顺时针，由左上开始
                float[] radii = new float[]{lt, lt, rt, rt, rb, rb, lb, lb};
                drawable.setCornerRadii(radii);
                drawable.setColor(Color.parseColor(color));
                layoutView.setBackground(drawable);
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Only XkImageView layouts take a background image, because the code below casts to it for
        // ratio and size. A null style or an empty bgImgUrl skips this step.
        if (layoutView instanceof XkImageView && card.style != null && !TextUtils.isEmpty(card.style.bgImgUrl)) {
            // Loading is skipped when the tag already equals this URL, so rebinding the same card
            // does not fetch the image again.
            if (layoutView.getTag(R.id.tag_layout_helper_bg) == null || !layoutView.getTag(R.id.tag_layout_helper_bg).equals(card.style.bgImgUrl)) {
                final GlideSimpleTarget target = new GlideSimpleTarget(new ImageLoader.Listener() {
                    @Override
                    public void onImageLoadSuccess(Bitmap bmp) {
                        // The tag is set only after a successful load, so a failed load is retried
                        // on the next bind.
                        layoutView.setTag(R.id.tag_layout_helper_bg, card.style.bgImgUrl);
                        float ratio = Utils.getImageRatio(card.style.bgImgUrl);
                        ((XkImageView)layoutView).setRatio(ratio);
                        ((XkImageView)layoutView).setImageBitmap(bmp);
                    }

                    @Override
                    public void onImageLoadSuccess(Drawable drawable) {

                    }

                    @Override
                    public void onImageLoadFailed() {

                    }
                });
                //设置 Target 的尺寸
                target.setSize(((XkImageView)layoutView).getComMeasuredWidth(), ((XkImageView)layoutView).getComMeasuredHeight());
                ImageLoaderHelper.getInstance().getBitmapTypeRequest(layoutView.getContext(), card.style.bgImgUrl).dontAnimate()
                        .into(target);
            }
        }
    }

    @Override
    public void onUnbindBackgroundView(View layoutView, Card card) {
        // Clearing the tag makes the next bind of this view load its background image again, even
        // when the URL is unchanged.
        if (layoutView != null) {
            layoutView.setTag(R.id.tag_layout_helper_bg, null);
        }
    }

    /**
     * Converts dp to pixels with the application context, so it does not depend on the view passed
     * in.
     */
    private float dp2px(int value) {
        return DensityUtils.dp2px(BaseApplication.getContext(), value);
    }
}

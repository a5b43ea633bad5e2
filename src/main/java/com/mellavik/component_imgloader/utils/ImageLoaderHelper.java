package com.mellavik.component_imgloader.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide 3 facade. The request getters hand back Glide builders for callers to chain (placeholder,
 * error, dontAnimate, into); the load methods start a request themselves.
 */
public class ImageLoaderHelper {
    private static ImageLoaderHelper sInstance;

    public static ImageLoaderHelper getInstance() {
        synchronized (ImageLoaderHelper.class) {
            if (sInstance == null) {
                sInstance = new ImageLoaderHelper();
            }
        }
        return sInstance;
    }

    /**
     * Drawable request for a URL or path, not yet started.
     */
    public DrawableRequestBuilder<String> getDrawableRequestBuilder(Context context, String url) {
        return Glide.with(context).load(url);
    }

    /**
     * Bitmap request for a URL or path, not yet started; used with SimpleTarget&lt;Bitmap&gt;.
     */
    public BitmapTypeRequest<String> getBitmapTypeRequest(Context context, String url) {
        return Glide.with(context).load(url).asBitmap();
    }

    public void loadImage(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).dontAnimate().into(imageView);
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    /**
     * Fetches the source into the disk cache so a later loadImageFromPreload finds it there.
     */
    public void preload(Context context, String url) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
    }

    public void loadImageFromPreload(Context context, String url, int placeholderResId, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeholderResId).dontAnimate().into(imageView);
    }
}

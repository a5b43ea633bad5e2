/*
 * Glide target that receives a decoded Bitmap and passes it on: each constructor sets one
 * consumer, a VirtualView ImageLoader listener or an ImageBase view, and getSize reports the size
 * stored by setSize, so Glide decodes at that size.
 */
package com.mellavik.core.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase;

/**
 * Glide 的 Bitmap 目标:把结果交给 VirtualView 的 ImageLoader.Listener 或直接设置到 ImageBase。
 * 尺寸由 setSize 指定,未指定或不大于 0 时按原图尺寸加载。
 */
public class GlideSimpleTarget extends BaseTarget<Bitmap> {

    private ImageLoader.Listener mListener;
    private ImageBase mImageBase;
    private int mWidth = SIZE_ORIGINAL;
    private int mHeight = SIZE_ORIGINAL;

    public GlideSimpleTarget(ImageLoader.Listener listener) {
        mListener = listener;
    }

    public GlideSimpleTarget(ImageBase imageBase) {
        mImageBase = imageBase;
    }

    public void setSize(int width, int height) {
        // Zero or negative values become SIZE_ORIGINAL; for example setSize(300, 0) keeps width
        // 300 and stores SIZE_ORIGINAL for the height.
        mWidth = width > 0 ? width : SIZE_ORIGINAL;
        mHeight = height > 0 ? height : SIZE_ORIGINAL;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Answers at once with the stored size instead of waiting for a view to be measured.
        cb.onSizeReady(mWidth, mHeight);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        if (mListener != null) {
            mListener.onImageLoadSuccess(resource);
        }
        if (mImageBase != null) {
            mImageBase.setBitmap(resource, true);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // An ImageBase consumer gets no call on failure; only the listener is told.
        if (mListener != null) {
            mListener.onImageLoadFailed();
        }
    }
}

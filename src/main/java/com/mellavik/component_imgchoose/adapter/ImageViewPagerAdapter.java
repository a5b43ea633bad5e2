/*
 * Supplies ViewPager pages, each a new ImageView filled by Glide from the item at that position.
 * The item's runtime type chooses the Glide load overload, and any other object is loaded from its
 * string form. Pages are added in instantiateItem and removed in destroyItem, with the view itself
 * serving as the page key.
 */
package com.mellavik.component_imgchoose.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.List;

/**
 * 全屏预览的图片页。Items are File, Uri, byte[] (base64) or String (url).
 */
public class ImageViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List mItems;

    public ImageViewPagerAdapter(Context context, List items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the key, so identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_CENTER keeps the whole image visible inside the page.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Object item = mItems.get(position);
        RequestManager manager = Glide.with(mContext);
        DrawableTypeRequest<?> request;
        if (item instanceof File) {
            request = manager.load((File) item);
        } else if (item instanceof Uri) {
            request = manager.load((Uri) item);
        } else if (item instanceof byte[]) {
            request = manager.load((byte[]) item);
        } else {
            // Anything else, null included, goes through String.valueOf, so a null item becomes
            // the string "null".
            request = manager.load(String.valueOf(item));
        }
        // dontAnimate drops Glide's crossfade, so the image appears without a fade.
        request.dontAnimate().into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}

// Stand-in for Matisse (com.zhihu.matisse library part, not served; MatisseCapture and listener.MatisseListener are
// the project's own): a picker that lists the pictures or videos the device holds and returns the chosen ones.
package com.zhihu.matisse.engine.impl;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Thumbnails through the served Glide 3.
 */
public class GlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).asBitmap().override(resize, resize).centerCrop().into(imageView);
    }
}

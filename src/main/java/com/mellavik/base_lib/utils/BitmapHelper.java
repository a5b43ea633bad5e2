/*
 * Decodes drawable resources through the application context and serializes bitmaps to PNG bytes.
 */
package com.mellavik.base_lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mellavik.base_lib.base.BaseApplication;

import java.io.ByteArrayOutputStream;

public class BitmapHelper {

    public static Bitmap getBitmap(int resId) {
        // Returns null when the resource cannot be decoded as an image.
        return BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), resId);
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}

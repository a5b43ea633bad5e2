/*
 * Loads a whole asset file into a String, for JSON or other text.
 */
package com.mellavik.base_lib.utils;

import android.content.Context;

import com.mellavik.base_lib.logger.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetsHelper {

    /**
     * 以 UTF-8 读出 assets 下的文件；读取失败时为 null
     */
    public static String getJSONDataFromAsset(Context context, String fileName) {
        // try-with-resources closes the stream on both success and failure.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream, and each pass copies only the len bytes actually
            // read.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogHelper.e(e.getLocalizedMessage());
            return null;
        }
    }
}

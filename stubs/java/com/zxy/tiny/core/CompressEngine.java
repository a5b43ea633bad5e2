// Stand-in for Tiny (com.zxy.tiny, not served): an image compressor that decodes with BitmapFactory (inSampleSize)
// and writes a smaller JPEG at the given quality into the app's cache dir, then calls back on the main thread.
package com.zxy.tiny.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the source files. Compression runs on a background thread; results are posted to the
 * main thread.
 */
public class CompressEngine {

    /**
     * Longest side, in pixels, that decoding aims at; larger images are subsampled by powers of 2.
     */
    private static final int MAX_SIDE = 1280;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "tiny");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final File[] mSources;

    public CompressEngine(File[] sources) {
        mSources = sources;
    }

    public FileCompressEngine asFile() {
        return new FileCompressEngine(this);
    }

    public FileBatchCompressEngine batchAsFile() {
        return new FileBatchCompressEngine(this);
    }

    static void run(Runnable work) {
        EXECUTOR.execute(work);
    }

    static void post(Runnable result) {
        MAIN.post(result);
    }

    /**
     * @return the path of the written JPEG, or null if the source can't be decoded or written
     */
    static String compress(File source, Tiny.FileCompressOptions options) {
        try {
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inJustDecodeBounds = true;
            decode(source, decode);
            int sample = 1;
            while (Math.max(decode.outWidth, decode.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            decode.inJustDecodeBounds = false;
            decode.inSampleSize = sample;
            Bitmap bitmap = decode(source, decode);
            if (bitmap == null) {
                return null;
            }
            File dir = new File(application().getCacheDir(), "tiny");
            dir.mkdirs();
            File out = File.createTempFile("tiny-", ".jpg", dir);
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options == null ? 76 : options.quality, os);
            }
            bitmap.recycle();
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap decode(File source, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(source))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * The running Application: the project never hands one to Tiny.
     */
    private static Application application() throws Exception {
        return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}

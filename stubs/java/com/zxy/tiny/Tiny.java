// Stand-in for Tiny (com.zxy.tiny, not served): an image compressor that decodes with BitmapFactory (inSampleSize)
// and writes a smaller JPEG at the given quality into the app's cache dir, then calls back on the main thread.
package com.zxy.tiny;

import android.util.Log;

import com.zxy.tiny.core.CompressEngine;

import java.io.File;

public class Tiny {

    private static final Tiny INSTANCE = new Tiny();
    private boolean mDebug;

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /**
     * Turns logging of each compression on or off.
     */
    public Tiny debug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public CompressEngine source(File file) {
        return new CompressEngine(new File[]{file});
    }

    public CompressEngine source(File[] files) {
        return new CompressEngine(files);
    }

    public void log(String msg) {
        if (mDebug) {
            Log.d("Tiny", msg);
        }
    }

    public static class FileCompressOptions {
        /**
         * JPEG quality, 0 to 100.
         */
        public int quality = 76;
    }
}

// Stand-in for Tiny (com.zxy.tiny, not served): an image compressor that decodes with BitmapFactory (inSampleSize)
// and writes a smaller JPEG at the given quality into the app's cache dir, then calls back on the main thread.
package com.zxy.tiny;

import com.zxy.tiny.core.CompressEngine;

import java.io.File;

public class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /**
     * Accepted; this stand-in logs nothing.
     */
    public Tiny debug(boolean debug) {
        return this;
    }

    public CompressEngine source(File file) {
        return new CompressEngine(new File[]{file});
    }

    public CompressEngine source(File[] files) {
        return new CompressEngine(files);
    }

    public static class FileCompressOptions {
        /**
         * JPEG quality, 0 to 100.
         */
        public int quality = 76;
    }
}

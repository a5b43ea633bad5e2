// Stand-in for Tiny (com.zxy.tiny, not served): an image compressor that decodes with BitmapFactory (inSampleSize)
// and writes a smaller JPEG at the given quality into the app's cache dir, then calls back on the main thread.
package com.zxy.tiny.core;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

public class FileCompressEngine {

    private final CompressEngine mEngine;
    private Tiny.FileCompressOptions mOptions;

    FileCompressEngine(CompressEngine engine) {
        mEngine = engine;
    }

    public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        mOptions = options;
        return this;
    }

    public void compress(final FileCallback callback) {
        CompressEngine.run(() -> {
            final String out = CompressEngine.compress(mEngine.mSources[0], mOptions);
            CompressEngine.post(() -> callback.callback(out != null, out));
        });
    }
}

// Stand-in for Tiny (com.zxy.tiny, not served): an image compressor that decodes with BitmapFactory (inSampleSize)
// and writes a smaller JPEG at the given quality into the app's cache dir, then calls back on the main thread.
package com.zxy.tiny.core;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

public class FileBatchCompressEngine {

    private final CompressEngine mEngine;
    private Tiny.FileCompressOptions mOptions;

    FileBatchCompressEngine(CompressEngine engine) {
        mEngine = engine;
    }

    public FileBatchCompressEngine withOptions(Tiny.FileCompressOptions options) {
        mOptions = options;
        return this;
    }

    /**
     * Fails as a whole if any file fails.
     */
    public void batchCompress(final FileBatchCallback callback) {
        CompressEngine.run(() -> {
            String[] outs = new String[mEngine.mSources.length];
            boolean ok = true;
            for (int i = 0; i < outs.length && ok; i++) {
                outs[i] = CompressEngine.compress(mEngine.mSources[i], mOptions);
                ok = outs[i] != null;
            }
            final boolean success = ok;
            CompressEngine.post(() -> callback.callback(success, success ? outs : null));
        });
    }
}

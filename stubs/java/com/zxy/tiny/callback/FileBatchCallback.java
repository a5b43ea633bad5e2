// Stand-in for Tiny (com.zxy.tiny, not served): an image compressor that decodes with BitmapFactory (inSampleSize)
// and writes a smaller JPEG at the given quality into the app's cache dir, then calls back on the main thread.
package com.zxy.tiny.callback;

public interface FileBatchCallback {

    /**
     * @param outfile the compressed files' paths, in source order, or null when isSuccess is false
     */
    void callback(boolean isSuccess, String[] outfile);
}

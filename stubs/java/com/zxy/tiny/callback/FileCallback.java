// Stand-in for Tiny (com.zxy.tiny, not served): an image compressor that decodes with BitmapFactory (inSampleSize)
// and writes a smaller JPEG at the given quality into the app's cache dir, then calls back on the main thread.
package com.zxy.tiny.callback;

public interface FileCallback {

    /**
     * @param outfile the path of the compressed file, or null when isSuccess is false
     */
    void callback(boolean isSuccess, String outfile);
}

/*
 * Downloads one URL into a file on the shared pool from ThreadPoolProxyFactory, streaming the body
 * in 8 KB chunks. Progress, success or failure reach the caller's listener on that worker thread.
 * The lazily created singleton keeps no per-download state, so each call runs on its own.
 */
package com.mellavik.base_lib.utils;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 单文件 HTTP 下载，在后台线程进行，回调也在后台线程
 */
public class DownloadHelper {

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /**
         * @param progress 0 到 100
         */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    private static DownloadHelper instance;

    /**
     * The method is synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /**
     * 下载 url 到 dir；fileName 为 null 时取 url 路径的最后一段
     */
    public void download(final String url, final File dir, final String fileName, final OnDownloadListener listener) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // The name falls back from fileName to the last path segment of the URL, then
                    // to "download" when both are empty.
                    String name = fileName;
                    if (CommonUtils.isEmpty(name)) {
                        name = Uri.parse(url).getLastPathSegment();
                    }
                    if (CommonUtils.isEmpty(name)) {
                        name = "download";
                    }
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, name);
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setInstanceFollowRedirects(true);
                    // Any status outside 200–299 is thrown here and reaches onDownloadFailed
                    // through the catch below.
                    if (conn.getResponseCode() / 100 != 2) {
                        throw new IllegalStateException("HTTP " + conn.getResponseCode() + " " + url);
                    }
                    // getContentLength gives -1 when no length is sent; then no intermediate
                    // progress is reported, only the final 100.
                    long total = conn.getContentLength();
                    long done = 0;
                    // try-with-resources closes both streams before success is reported, so the
                    // file is fully written when onDownloadSuccess receives it.
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            if (total > 0) {
                                // Multiplying before dividing keeps the long arithmetic exact
                                // enough; for example, 4096 of 16384 bytes gives 409600 / 16384 =
                                // 25.
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    }
                    listener.onDownloading(100);
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Exceptions thrown by the listener's own progress or success callbacks are
                    // caught here too and reported as a failure.
                    listener.onDownloadFailed(e);
                } finally {
                    // The connection is released on both the success and the failure path.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}

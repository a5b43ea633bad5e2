/*
 * Finds, measures and empties the app's cache directories. getAppCacheSize and clearAppCache both
 * cover the internal and the external cache. Clearing runs clearDirectory recursively on the
 * pooled background thread and then posts completion to the main thread through MainLooper.
 */
package com.mellavik.base_lib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

public class FileHelper {

    public interface CacheClearListener {
        void onTasking();

        void onFinished();
    }

    /**
     * 缓存目录下的子目录(不存在时创建)：SD 卡可用时用外部缓存，否则用内部缓存
     */
    public static File getDiskCacheDir(Context context, String subDir) {
        File cacheDir = null;
        // The external cache is chosen only while storage is mounted; getExternalCacheDir can
        // still return null, so the internal fallback follows.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 删除目录下的内容(目录本身保留)；filter 不为 null 时只删除它接受的文件
     */
    public static void clearDirectory(Context context, File dir, FileFilter filter) {
        // A null dir, a plain file or an I/O error leaves files null, and the call returns without
        // doing anything.
        File[] files = dir == null ? null : dir.listFiles(filter);
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied first because File.delete removes a directory only when it is
            // empty.
            if (file.isDirectory()) {
                clearDirectory(context, file, filter);
            }
            file.delete();
        }
    }

    /**
     * 允许其他应用(安装器)读取该文件
     */
    public static void chmod(String path) {
        File file = new File(path);
        // Passing false for ownerOnly grants the permission to all users, not just the owner.
        file.setReadable(true, false);
        file.setExecutable(true, false);
    }

    /**
     * 内部与外部缓存目录的总大小，如 "1.25MB"
     */
    public static String getAppCacheSize(Context context) {
        // sizeOf counts a null external directory as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size < 1024) {
            // Units step by 1024; for example, 1310720 bytes is at least 1024*1024 and below
            // 1024^3, giving 1.25MB. The default locale can format the decimal point as a comma.
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.getDefault(), "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    /**
     * onTasking 立即回调；清理在后台线程进行，完成后在主线程回调 onFinished
     */
    public static void clearAppCache(final Context context, final CacheClearListener listener) {
        if (listener != null) {
            listener.onTasking();
        }
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                clearDirectory(context, context.getCacheDir(), null);
                clearDirectory(context, context.getExternalCacheDir(), null);
                if (listener != null) {
                    // onFinished is posted to the main looper so the listener can update views.
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinished();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sums file lengths recursively; a missing file counts as 0, and a directory whose listing
     * fails adds nothing.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }
}

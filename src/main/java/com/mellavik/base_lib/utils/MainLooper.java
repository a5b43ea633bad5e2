/*
 * Posts runnables, at once or after a delay, to the main thread through a new Handler on the main
 * looper for each call.
 */
package com.mellavik.base_lib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务投递到主线程执行
 */
public class MainLooper {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runDelayOnUiThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}

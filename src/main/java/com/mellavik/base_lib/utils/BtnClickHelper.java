/*
 * Global click throttle whose state is shared by every caller.
 */
package com.mellavik.base_lib.utils;

import android.os.SystemClock;

/**
 * 防止快速点击：与上一次被接受的点击相隔不足 INTERVAL 毫秒即视为快速点击
 */
public class BtnClickHelper {
    private static final long INTERVAL = 500;
    /**
     * Starting at -INTERVAL lets the first click pass even at elapsedRealtime 0: 0 - (-500) = 500
     * is not below 500.
     */
    private static long lastClickTime = -INTERVAL;

    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}

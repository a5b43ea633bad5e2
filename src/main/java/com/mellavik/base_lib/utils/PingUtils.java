/*
 * Checks whether a host can be reached, on a new background thread. The method returns at once,
 * and the result appears only in the log.
 */
package com.mellavik.base_lib.utils;

import com.mellavik.base_lib.logger.LogHelper;

import java.io.IOException;
import java.net.InetAddress;

public class PingUtils {

    /**
     * 判断Web Server是否可以Ping通
     */
    public static void isAvaliable(final String host) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress address = InetAddress.getByName(host);
                    // isReachable waits up to 3000 ms. Lookup and probe run off the calling thread
                    // because Android does not allow network calls on the main thread.
                    LogHelper.e(address.isReachable(3000) ? "ping 通了" : "ping 不通");
                } catch (IOException e) {
                    e.printStackTrace();
                    // An unknown host throws an IOException and is logged as not reachable.
                    LogHelper.e("ping 不通");
                }
            }
        }).start();
    }
}

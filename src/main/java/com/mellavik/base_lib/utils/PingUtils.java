package com.mellavik.base_lib.utils;

import com.mellavik.base_lib.logger.LogHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class PingUtils {

    /**
     * 判断Web Server是否可以Ping通
     */
    public static void isAvaliable(final String host) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress ReturnStr = InetAddress.getByName(host);
                    ReturnStr.getHostAddress();
                    LogHelper.e("ping 通了");
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    LogHelper.e("ping 不通");
                }
            }
        }).start();
    }
}

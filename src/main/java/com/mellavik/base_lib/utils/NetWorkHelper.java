/*
 * Reads the active network from ConnectivityManager to report whether the device is connected. It
 * also sorts the connection into a NetWorkType code, checking in turn for Wi-Fi, for a transport
 * that is not mobile, for a WAP APN, and then the mobile radio subtype.
 */
package com.mellavik.base_lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mellavik.base_lib.constant.NetWorkType;

public class NetWorkHelper {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 返回 NetWorkType 的代码：0 无网络，1 wap，2/3/4 为 2G/3G/4G，5 wifi
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // No active network and a network that is not yet connected both count as invalid.
        if (info == null || !info.isConnected()) {
            return NetWorkType.NET_INVALID.value();
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetWorkType.NET_WIFI.value();
        }
        // Any other transport, such as ethernet or Bluetooth, is reported as invalid as well.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetWorkType.NET_INVALID.value();
        }
        String extra = info.getExtraInfo();
        // For mobile connections the extra info holds the APN name; a name containing "wap" wins
        // over the radio subtype.
        if (extra != null && extra.toLowerCase().contains("wap")) {
            return NetWorkType.NET_WAP.value();
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetWorkType.NET_2G.value();
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetWorkType.NET_4G.value();
            // Every subtype not listed, including unknown ones, is reported as 3G.
            default:
                return NetWorkType.NET_3G.value();
        }
    }

    private static NetworkInfo activeInfo(Context context) {
        // A missing service gives null, which callers read as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}

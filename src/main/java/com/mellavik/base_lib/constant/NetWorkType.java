/*
 * Enumerates connection kinds, each bound to an integer code from 0 to 5 in declaration order.
 * valueOf turns a stored code back into a constant, str gives a short lowercase label, and parse
 * gives a Chinese message for users: unavailable for code 0, a possible-charges warning for WAP
 * through 4G, and a plain notice for WiFi.
 */
package com.mellavik.base_lib.constant;

public enum NetWorkType {
    NET_INVALID(0),
    NET_WAP(1),
    NET_2G(2),
    NET_3G(3),
    NET_4G(4),
    NET_WIFI(5);
    private int type = 0;

    NetWorkType(int type) {
        this.type = type;
    }

    public int value() {
        return type;
    }

    /**
     * Overloads the enum's built-in valueOf(String); any code outside 0 to 5, such as 7 or -1,
     * falls through the switch and yields NET_INVALID.
     */
    public static NetWorkType valueOf(int value) {
        NetWorkType network_type = NET_INVALID;
        switch (value) {
            case 0:
                network_type = NET_INVALID;
                break;
            case 1:
                network_type = NET_WAP;
                break;
            case 2:
                network_type = NET_2G;
                break;
            case 3:
                network_type = NET_3G;
                break;
            case 4:
                network_type = NET_4G;
                break;
            case 5:
                network_type = NET_WIFI;
                break;
        }
        return network_type;
    }

    public String str() {
        // Switches on the code rather than the constant, and since every constant's code is 0 to
        // 5, none of them reaches the default branch.
        switch (value()) {
            case 0:
                return "invalid";
            case 1:
                return "wap";
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "4g";
            case 5:
                return "wifi";
            default:
                return "invalid";
        }
    }

    public String parse() {
        switch (value()) {
            case 0:
                return "当前网络不可用,请确认已经联网";
            case 1:
                return "你当前连接的网络是WAP网络，继续可能会产生费用";
            case 2:
                return "你当前连接的网络是2G网络，继续可能会产生费用";
            case 3:
                return "你当前连接的网络是3G网络，继续可能会产生费用";
            case 4:
                return "你当前连接的网络是4G网络，继续可能会产生费用";
            case 5:
                return "你当前连接的网络是WIFI网络";
            default:
                return "当前网络不可用,请确认已经联网";
        }
    }
}

/*
 * Rebuilds strings or ints from char arrays by shifting each char code right by `by` bits, so 196
 * becomes 49. getStrChars overwrites the given array in place, and getIntChar throws
 * NumberFormatException unless the result is a decimal int.
 */
package com.mellavik.base_lib.utils;

public class CharHelper {

    public final static int by = 2;//加密因子

    /**
     * 字符串数据解密
     */
    public final static String getStrChars(char[] keys) {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = getChar(keys[i]);
        }
        return String.valueOf(keys);
    }

    /**
     * int数据解密
     */
    public final static int getIntChar(char[] keys){
        return Integer.parseInt(getStrChars(keys));
    }

    /**
     * 解密方法
     */
    private static char getChar(int key) {
        final char s =(char) (key >> by);
        return s;
    }
}

/*
 * String helpers that join values while skipping nulls, mask the middle of a string, and build
 * random strings from the 62 characters in CHARS.
 */
package com.mellavik.base_lib.utils;

import java.util.Random;

public class StringHelper {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * 依次拼接各参数，null 被跳过
     */
    public static String append(Object... objects) {
        StringBuilder sb = new StringBuilder();
        if (objects != null) {
            for (Object o : objects) {
                if (o != null) {
                    sb.append(o);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 把中间 count 个字符替换为 mask，例如 hidden("13812345678", 4, '*') 得到 "138****5678"
     */
    public static String hidden(String str, int count, char mask) {
        if (str == null) {
            return "";
        }
        // count is capped at the length, so a string no longer than count is masked entirely.
        if (str.length() <= count) {
            count = str.length();
        }
        // The mask is centred, with any odd remainder on the right: length 11 and count 4 give
        // start (11-4)/2 = 3, covering indices 3 to 6.
        int start = (str.length() - count) / 2;
        StringBuilder sb = new StringBuilder(str);
        for (int i = start; i < start + count; i++) {
            sb.setCharAt(i, mask);
        }
        return sb.toString();
    }

    /**
     * 由字母与数字组成的随机串
     */
    public static String randomString(int length) {
        // A new java.util.Random is made on every call; a negative length makes the StringBuilder
        // constructor throw.
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}

/*
 * Regex checks for simple mobile numbers and for addresses with a scheme, both through isMatch.
 */
package com.mellavik.base_lib.utils;

import java.util.regex.Pattern;

public class ValidatorHelper {
    /**
     * 简单手机号：1 开头的 11 位数字
     */
    private static final String REGEX_MOBILE_SIMPLE = "^1\\d{10}$";
    /**
     * 带 scheme 的地址：http(s) 网页或 app 自定义 scheme 的路由地址
     */
    private static final String REGEX_URL = "^[a-zA-Z][a-zA-Z0-9+.\\-]*://\\S+$";

    public static boolean isMobileSimple(CharSequence input) {
        return isMatch(REGEX_MOBILE_SIMPLE, input);
    }

    public static boolean isURL(String input) {
        return isMatch(REGEX_URL, input);
    }

    /**
     * null 与空串不匹配任何表达式
     */
    public static boolean isMatch(String regex, CharSequence input) {
        // Pattern.matches compiles the regex on every call and needs the whole input to match, so
        // "13812345678" passes the mobile pattern but "+8613812345678" does not.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}

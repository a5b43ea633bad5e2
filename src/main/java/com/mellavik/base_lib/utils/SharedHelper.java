/*
 * Stores and reads simple values in one private SharedPreferences file, looked up again by name on
 * each call. Every write goes through apply, which updates memory at once and writes to disk
 * asynchronously.
 */
package com.mellavik.base_lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 所有 PrefKey / DataStore / UserManager 的键都存于同一个文件
 */
public class SharedHelper {
    /**
     * Renaming this would leave every value saved under the old file unread.
     */
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * 未存储时返回 ""
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    /**
     * A missing key reads as 0.
     */
    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    /**
     * Removing a key that was never stored does nothing.
     */
    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}

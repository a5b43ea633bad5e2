/*
 * Reports whether the device's API level is at least a given release. Each public check compares
 * Build.VERSION.SDK_INT with one version code.
 */
package com.mellavik.base_lib.utils;

import android.os.Build;

public class MethodsCompat {

    private static boolean isMethodsCompat(int versionCode) {
        int currentVersion = Build.VERSION.SDK_INT;
        return currentVersion >= versionCode;
    }

    public static boolean isCompat_HONEYCOMB() {
        return isMethodsCompat(Build.VERSION_CODES.HONEYCOMB);
    }

    public static boolean isCompat_FROYO() {
        return isMethodsCompat(Build.VERSION_CODES.FROYO);
    }

}

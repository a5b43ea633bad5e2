/*
 * Reads the app's package name and version from PackageManager and compares the installed version
 * name with a required minimum; lookup failures become "" or 0 instead of exceptions.
 */
package com.mellavik.base_lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.mellavik.base_lib.base.BaseApplication;

public class AppHelper {

    public static String getCurrAppPkgName(Context context) {
        return context.getPackageName();
    }

    /**
     * 取不到时为 ""
     */
    public static String getCurrentVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getCurrentVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        // From API 28 the long version code is read and cast to int, keeping its lower 32 bits;
        // older versions read versionCode directly.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    /**
     * 当前版本名是否低于 minVersion(按点分数字逐段比较，如 1.2.9 &lt; 1.10.0)；minVersion 为空时为 false
     */
    public static boolean isMinVersion(String minVersion) {
        if (CommonUtils.isEmpty(minVersion)) {
            return false;
        }
        // An unreadable version name gives "", which splits into one empty part that counts as 0.
        String[] current = getCurrentVersionName(BaseApplication.getContext()).split("\\.");
        String[] min = minVersion.trim().split("\\.");
        // Missing parts count as 0, so 1.2 equals 1.2.0, and the comparison stops at the first
        // part that differs.
        for (int i = 0; i < Math.max(current.length, min.length); i++) {
            int c = i < current.length ? toInt(current[i]) : 0;
            int m = i < min.length ? toInt(min[i]) : 0;
            if (c != m) {
                return c < m;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        // Keeps only the leading digits: "9-beta" becomes 9, and a part starting with a non-digit
        // becomes 0.
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}

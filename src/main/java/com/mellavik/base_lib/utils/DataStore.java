/*
 * Exposes a few app-wide preference values as typed getters and setters, each delegating to
 * SharedHelper under a fixed or caller-supplied key.
 */
package com.mellavik.base_lib.utils;

import android.content.Context;

public class DataStore {
    public static void setLongStepTime(Context context, String key, long value) {
        SharedHelper.putLong(context, key, value);
    }

    /**
     * Yields -1 when nothing was stored under key, marking it as unset.
     */
    public static long getLongStepTime(Context context, String key) {
        return SharedHelper.getLong(context, key, -1L);
    }

    /** App 是否是第一次启动 */
    private static final String PRE_APP_IS_FIRST_LAUNCH = "PRE_APP_IS_FIRST_LAUNCH";

    /**
     * Defaults to true when the key was never written, so a fresh install reads as a first launch.
     */
    public static boolean getAppIsFirstLaunch(Context context) {
        return SharedHelper.getBoolean(context, PRE_APP_IS_FIRST_LAUNCH, true);
    }

    private static final String PRE_APP_IS_SET_TAG = "PRE_APP_IS_SET_TAG";

    public static void setAppIsSetTag(Context context, boolean active) {
        SharedHelper.putBoolean(context, PRE_APP_IS_SET_TAG, active);
    }

    public static boolean getAppIsSetTag(Context context) {
        // Reads false until setAppIsSetTag has stored a value.
        return SharedHelper.getBoolean(context, PRE_APP_IS_SET_TAG, false);
    }

}

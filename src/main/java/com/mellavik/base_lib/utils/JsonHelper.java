/*
 * Lazily creates one shared Gson with default settings. Every caller gets the same instance
 * through initialized().getGson().
 */
package com.mellavik.base_lib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonHelper {


    private Gson mGson;
    private static JsonHelper mJsonHelper;

    public static JsonHelper initialized() {
        synchronized (JsonHelper.class) {
            if (null == mJsonHelper)
                mJsonHelper = new JsonHelper();
        }
        return mJsonHelper;
    }

    private JsonHelper() {
        mGson = new GsonBuilder().create();
    }

    public Gson getGson() {
        return mGson;
    }

}

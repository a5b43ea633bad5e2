/*
 * Converts between Base64 text and bytes; encoding with NO_WRAP gives a single line, and invalid
 * input to decode throws IllegalArgumentException.
 */
package com.mellavik.base_lib.utils;

import android.util.Base64;

public class Base64Helper {

    public static byte[] str2Bytes(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static String bytes2Str(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}

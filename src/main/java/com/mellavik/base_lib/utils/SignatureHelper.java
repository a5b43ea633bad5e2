package com.mellavik.base_lib.utils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：非空参数按键名排序拼成 k1=v1&amp;k2=v2...，末尾加 &amp;key=appSecret，取 MD5 的大写十六进制
 */
public class SignatureHelper {

    public static String getSignature(HashMap<String, Object> params, String appSecret) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in String natural order, by UTF-16 code unit, so "B" comes
        // before "a"; a null key makes this copy throw.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            // Values whose toString is empty are skipped like null ones; for example, {b=2, a="",
            // c=null} signs "b=2&key=" followed by the secret.
            if (entry.getValue() != null && entry.getValue().toString().length() > 0) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append("key=").append(appSecret);
        return md5(sb.toString());
    }

    private static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X pads each byte to two digits and prints negative bytes as their unsigned
                // value, giving 32 characters for the 16-byte digest.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Java platforms are required to provide MD5 and UTF-8, so a checked exception here is
            // wrapped rather than handled.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Null-tolerant emptiness checks over strings, collections, maps and arrays.
 */
package com.mellavik.base_lib.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class CommonUtils {

    /**
     * null、空白字符串、空集合、空 Map 与空数组为空，其他对象均不为空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // trim drops spaces and control characters, so "  " counts as empty.
            return obj.toString().trim().length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            // Reflection covers primitive arrays too, so new int[0] is empty.
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}

/*
 * Reads a .properties file stored under res/raw, looking the resource up by name at runtime. It
 * returns either the whole file as a map or a single value, with empty results when the file is
 * missing or cannot be read.
 */
package com.mellavik.base_lib.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class PropertiesHelper {

    private static Properties getProperties(Context context, String fileName) {
        Properties prop = new Properties();
        // getIdentifier returns 0 when no raw resource has this name, and opening that id throws.
        // The catch below turns this into a null result.
        int id = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id)) {
            prop.load(in);
            return prop;
        } catch (Exception exception) {
            return null;
        }
    }

    public static Map<String, Object> loadToMap(Context context, String fileName) {
        Properties mProperties = getProperties(context, fileName);
        if (null == mProperties) {
            // A missing or unreadable file gives an empty map instead of null.
            return new HashMap<String, Object>();
        }
        Set<String> keys = mProperties.stringPropertyNames();
        if (0 == keys.size()) {
            return new HashMap<>();
        }
        Map<String, Object> map = new HashMap<>();
        for (String key : keys) {
            // Values are stored as Strings, even though the map is typed as Object.
            map.put(key, mProperties.getProperty(key));
        }
        return map;
    }

    public static String findPropertiesByKey(Context context, String fileName, String key) {
        try {
            Properties prop = getProperties(context, fileName);
            // getProperties can return null, and the NullPointerException that follows is caught
            // below, so a missing file also gives "".
            if (prop.containsKey(key)) {
                return prop.getProperty(key);
            }
            return "";
        } catch (Exception exception) {
            return "";
        }
    }

    public static String findPropertiesByKey(Context context, String key) {
        // Reads from the raw resource named "config".
        return findPropertiesByKey(context, "config", key);
    }

}

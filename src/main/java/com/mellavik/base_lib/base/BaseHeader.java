/*
 * Builds maps of HTTP header values for requests. The private constructor leaves the three static
 * factories as the only way to get an instance. Each factory makes a fresh object and fills it
 * with the user token, the access token or both from BaseUserManager, plus a timestamp from
 * DateUtils. Callers read the result through getHeaders.
 */
package com.mellavik.base_lib.base;

import com.mellavik.base_lib.config.BaseUserManager;
import com.mellavik.base_lib.utils.DateUtils;

import java.util.HashMap;

public class BaseHeader {
    public static final String ACCESS_TOKEN = "Access-Token";
    public static final String USER_TOKEN = "User-Token";
    public static final String FORMAT = "Format";
    public static final String TIMESTAMP = "Timestamp";
    public static final String SET_COOKIE = "set-cookie";
    public static final String HANDLE401 = "handle-401";

    /**
     * transient keeps the map out of Java serialization. getHeaders returns this live map, so
     * changes a caller makes to it change this instance.
     */
    private transient HashMap<String, String> headers = new HashMap<>();

    private BaseHeader() {

    }

    public static BaseHeader getAuth() {
        BaseHeader baseHeader = new BaseHeader();
        baseHeader.setBasicAuth();
        return baseHeader;
    }

    public static BaseHeader getAccess() {
        BaseHeader baseHeader = new BaseHeader();
        baseHeader.setBasicAccess();
        return baseHeader;
    }

    public static BaseHeader getAuthAndAccess() {
        BaseHeader baseHeader = new BaseHeader();
        baseHeader.setBasicAuthAndAccess();
        return baseHeader;
    }

    private void setBasicAuth() {
        addHeader(USER_TOKEN, BaseUserManager.getUserToken());
        // The timestamp is fixed at the moment the factory runs, not recomputed later.
        addHeader(TIMESTAMP, DateUtils.currentDate2String());
    }

    private void setBasicAccess() {
        addHeader(ACCESS_TOKEN, BaseUserManager.getAccessToken());
        addHeader(TIMESTAMP, DateUtils.currentDate2String());
    }

    private void setBasicAuthAndAccess() {
        addHeader(USER_TOKEN, BaseUserManager.getUserToken());
        addHeader(ACCESS_TOKEN, BaseUserManager.getAccessToken());
        addHeader(TIMESTAMP, DateUtils.currentDate2String());
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    private void addHeader(String key, String value) {
        // HashMap.put replaces any value already stored under the same key.
        getHeaders().put(key, value);
    }

    private void removeHeader(String key) {
        getHeaders().remove(key);
    }

    @Override
    public String toString() {
        return "BaseHeader{" +
                ", headers=" + headers +
                '}';
    }
}

/*
 * Envelope that is turned into JSON for JS callers: a numeric code, a message and a typed payload.
 */
package com.mellavik.component_webview.entity;

import java.io.Serializable;

public class JsCallback<T> implements Serializable {

    public int code;
    public String msg;

    public T data;

    public static final int SUCCESS = 0;
    public static final int FAIL = -1;
    public static final String SUCCESS_MSG = "ok";
    public static final String FAIL_MSG = "fail";

    /**
     * Shortcut for success: code SUCCESS (0) with message "ok".
     */
    public JsCallback(T data) {
        this(SUCCESS, SUCCESS_MSG, data);
    }

    public JsCallback(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

}

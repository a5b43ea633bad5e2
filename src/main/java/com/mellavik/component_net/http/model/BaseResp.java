/*
 * Envelope that every response body is parsed into. isSuccess checks only the code field, so a 200
 * with null data still counts as success.
 */
package com.mellavik.component_net.http.model;

import java.io.Serializable;

/**
 * 统一响应体: {"code":200, "message":"ok", "data":<T>}
 *
 * @param <T>
 */
public class BaseResp<T> implements Serializable {
    //状态码, 200 为成功
    public int code;
    //提示信息
    public String message;
    //数据
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "BaseResp{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}

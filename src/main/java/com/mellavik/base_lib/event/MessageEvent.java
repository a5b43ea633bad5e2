/*
 * Immutable event payload: a string code tells receivers which event it is, and data carries its
 * value.
 */
package com.mellavik.base_lib.event;

/**
 * EventBus 消息：code 区分事件，data 携带内容(可为 null)
 */
public class MessageEvent<T> {
    private String code;
    private T data;

    public MessageEvent(String code, T data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}

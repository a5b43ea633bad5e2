/*
 * Checked exception FunctionManager throws for empty or unregistered names.
 */
package com.mellavik.base_lib.function;

/**
 * @attention 类用来描述 功能异常
 */
public class FunctionException extends Exception {
    public FunctionException(String detailMessage) {
        super(detailMessage);
    }
}

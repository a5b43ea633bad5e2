/*
 * Abstract base for named callbacks that take nothing and return nothing.
 */
package com.mellavik.base_lib.function;

/**
 * @attention 类用来描述 无参无返回值函数
 */
public abstract class FunctionNoParamNoResult extends Function {
    public FunctionNoParamNoResult(String functionName) {
        super(functionName);
    }

    public abstract void function();
}

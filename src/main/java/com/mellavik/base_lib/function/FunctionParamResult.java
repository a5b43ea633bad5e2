/*
 * Abstract base for named callbacks mapping a Param to a Result; FunctionManager casts results
 * back.
 */
package com.mellavik.base_lib.function;

/**
 * @attention 类用来描述 有参有返回值函数
 */
public abstract class FunctionParamResult<Result, Param> extends Function {
    public FunctionParamResult(String functionName) {
        super(functionName);
    }

    public abstract Result function(Param param);
}

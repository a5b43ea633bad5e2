/*
 * Abstract base for named callbacks that consume a Param and return nothing.
 */
package com.mellavik.base_lib.function;

/**
 * @attention 类用来描述 有参无返回值函数
 */
public abstract class FunctionWithParamNoResult<Param> extends Function {
    public FunctionWithParamNoResult(String functionName) {
        super(functionName);
    }

    public abstract void function(Param param);
}

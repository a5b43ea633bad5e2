package com.mellavik.base_lib.function;

/**
 * @attention 类用来描述 无参有返回值函数
 */
public abstract class FunctionNoParamWithResult<Result> extends Function {
    /**
     * Run by invoke(String, Class) with no argument.
     */
    public FunctionNoParamWithResult(String functionName) {
        super(functionName);
    }

    public abstract Result function();
}

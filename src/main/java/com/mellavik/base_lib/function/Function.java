/*
 * Base class giving each function the name FunctionManager keys it by.
 */
package com.mellavik.base_lib.function;

/**
 * @attention 类用来描述 函数
 */
abstract class Function {
    public String functionName;/*函数名*/

    Function(String functionName) {
        this.functionName = functionName;
    }
}

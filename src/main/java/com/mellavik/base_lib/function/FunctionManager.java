/*
 * Keeps a process-wide registry of named callbacks in four maps, one per shape: parameter and
 * result, neither, result only, parameter only. Each addFunction overload stores into the map
 * matching its argument's class and returns the manager for chaining; the invoke overload with the
 * matching signature looks the name up in that same map, so a function is found only by the invoke
 * of its own shape. clear empties and drops the shared instance, and the next getInstance builds a
 * fresh one with empty maps.
 */
package com.mellavik.base_lib.function;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * @attention 类用来描述 函数管理器
 */
public class FunctionManager {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile FunctionManager instance;
    /**
     * Keys are functionName; a second add under the same name replaces the first, while equal
     * names in different maps do not collide.
     */
    private HashMap<String, FunctionParamResult> functionParamResultHashMap = new HashMap<>();
    private HashMap<String, FunctionNoParamNoResult> functionNoParamNoResultHashMap = new HashMap<>();
    private HashMap<String, FunctionNoParamWithResult> functionNoParamWithResultHashMap = new HashMap<>();
    private HashMap<String, FunctionWithParamNoResult> functionWithParamNoResultHashMap = new HashMap<>();

    private FunctionManager() {

    }

    public static FunctionManager getInstance() {
        if (instance == null) {
            synchronized (FunctionManager.class) {
                if (instance == null) {
                    instance = new FunctionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Acts on the static instance rather than this; afterwards a manager reference held from
     * before finds its maps null, so its invoke calls return null or do nothing instead of
     * throwing.
     */
    public void clear() {
        if (instance != null) {
            if (instance.functionParamResultHashMap != null) {
                instance.functionParamResultHashMap.clear();
                instance.functionParamResultHashMap = null;
            }
            if (instance.functionNoParamNoResultHashMap != null) {
                instance.functionNoParamNoResultHashMap.clear();
                instance.functionNoParamNoResultHashMap = null;
            }
            if (instance.functionNoParamWithResultHashMap != null) {
                instance.functionNoParamWithResultHashMap.clear();
                instance.functionNoParamWithResultHashMap = null;
            }
            if (instance.functionWithParamNoResultHashMap != null) {
                instance.functionWithParamNoResultHashMap.clear();
                instance.functionWithParamNoResultHashMap = null;
            }
            instance = null;
        }
    }

    public FunctionManager addFunction(FunctionParamResult functionParamResult) {
        functionParamResultHashMap.put(functionParamResult.functionName, functionParamResult);
        return this;
    }

    /**
     * Example: with a function named sum registered that returns the Integer 6 for param 3,
     * invoke("sum", 3, Integer.class) returns 6, while passing String.class makes Class.cast throw
     * ClassCastException.
     */
    public <Result, Param> Result invoke(String functionName, Param param, Class<Result> resultClass) throws FunctionException {
        // TextUtils.isEmpty rejects both null and the zero-length name.
        if (TextUtils.isEmpty(functionName)) {
            throw new FunctionException("functionName " + "should not empty");
        }
        if (functionParamResultHashMap != null) {
            FunctionParamResult function = functionParamResultHashMap.get(functionName);
            if (function == null) {
                throw new FunctionException("no function:" + functionName);
            }
            if (resultClass != null) {
                return resultClass.cast(function.function(param));
            } else {
                // Without a class the cast is unchecked, so a wrong type only fails where the
                // caller uses the result.
                return (Result) function.function(param);
            }
        } else {
            return null;
        }
    }

    public FunctionManager addFunction(FunctionNoParamNoResult functionNoParamNoResult) {
        functionNoParamNoResultHashMap.put(functionNoParamNoResult.functionName, functionNoParamNoResult);
        return this;
    }

    public void invoke(String functionName) throws FunctionException {
        if (TextUtils.isEmpty(functionName)) {
            throw new FunctionException("functionName " + "should not empty");
        }
        if (functionNoParamNoResultHashMap != null) {
            FunctionNoParamNoResult function = functionNoParamNoResultHashMap.get(functionName);
            if (function == null) {
                throw new FunctionException("no function:" + functionName);
            }
            function.function();
        }
    }

    public FunctionManager addFunction(FunctionNoParamWithResult functionNoParamWithResult) {
        functionNoParamWithResultHashMap.put(functionNoParamWithResult.functionName, functionNoParamWithResult);
        return this;
    }

    /**
     * Java picks this overload over invoke(String, Param) whenever the second argument is a Class,
     * so invoke("x", String.class) searches the result-only map, never the parameter-only one.
     */
    public <Result> Result invoke(String functionName, Class<Result> resultClass) throws FunctionException {
        if (TextUtils.isEmpty(functionName)) {
            throw new FunctionException("functionName " + "should not empty");
        }
        if (functionNoParamWithResultHashMap != null) {
            FunctionNoParamWithResult function = functionNoParamWithResultHashMap.get(functionName);
            if (function == null) {
                throw new FunctionException("no function:" + functionName);
            }
            if (resultClass != null) {
                return resultClass.cast(function.function());
            } else {
                return (Result) function.function();
            }
        } else {
            return null;
        }
    }

    public FunctionManager addFunction(FunctionWithParamNoResult functionWithParamNoResult) {
        functionWithParamNoResultHashMap.put(functionWithParamNoResult.functionName, functionWithParamNoResult);
        return this;
    }

    public <Param> void invoke(String functionName, Param param) throws FunctionException {
        if (TextUtils.isEmpty(functionName)) {
            throw new FunctionException("functionName " + "should not empty");
        }
        if (functionWithParamNoResultHashMap != null) {
            FunctionWithParamNoResult function = functionWithParamNoResultHashMap.get(functionName);
            if (function == null) {
                throw new FunctionException("no function:" + functionName);
            }
            function.function(param);
        }
    }
}

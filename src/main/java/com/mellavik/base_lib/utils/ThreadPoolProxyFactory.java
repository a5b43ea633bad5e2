/*
 * Hands callers the shared limited executor from TaskHelper, so downloads and cache clearing queue
 * on one pool.
 */
package com.mellavik.base_lib.utils;

import java.util.concurrent.ExecutorService;

/**
 * 普通后台任务线程池，即 TaskHelper 的有限线程池
 */
public class ThreadPoolProxyFactory {

    public static ExecutorService getNormalThreadPoolProxy() {
        return TaskHelper.TASK_EXECUTOR_LIMITED;
    }
}

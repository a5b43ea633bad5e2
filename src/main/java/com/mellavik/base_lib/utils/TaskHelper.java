/*
 * Keeps one shared thread pool and runs AsyncTasks on it, so several tasks can run at once rather
 * than one after another.
 */
package com.mellavik.base_lib.utils;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskHelper {


    private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    public static ExecutorService TASK_EXECUTOR_LIMITED;


    static {
        BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
        // With an unbounded LinkedBlockingQueue the pool never grows past NUMBER_OF_CORES threads
        // and extra tasks wait in the queue, so the maximum of NUMBER_OF_CORES * 2 is not reached.
        // On a 4-core device at most 4 tasks run at once.
        TASK_EXECUTOR_LIMITED = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2, KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT, taskQueue);
    }


    /**
     * 服务于AsyncTask，使AsyncTask并行执行任务
     */
    public static synchronized void executeTask(AsyncTask<?, ?, ?> task) {
        if (MethodsCompat.isCompat_HONEYCOMB()) {
            task.executeOnExecutor(TASK_EXECUTOR_LIMITED);
        } else {
            task.execute();
        }
    }
}

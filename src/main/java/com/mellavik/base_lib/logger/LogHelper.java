/*
 * Wraps android.util.Log so each message is tagged and prefixed from the caller's stack frame. The
 * tag defaults to the caller's source file name, and the text starts with thread id, thread name,
 * method and line. Output stays off until setDebug(true), and setLevel then filters by priority.
 * Every public method looks up the caller frame itself, passes it to getDefaultTag and getLogInfo,
 * and hands the result to the matching Log call.
 */
package com.mellavik.base_lib.logger;

import android.text.TextUtils;
import android.util.Log;

import com.mellavik.base_lib.utils.StringHelper;

public class LogHelper{
    /**
     * Priorities in ascending order. A message is written when LEVEL is at most its priority, so
     * setLevel(WARN) keeps only w and e, and NOTHING (6) silences all of them.
     */
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int NOTHING = 6;

    private static final String SEPARATOR = ",";

    /**
     * Global switch that every method reads before anything else; it is false by default, so
     * nothing is logged until setDebug(true).
     */
    private static boolean LOG_ENABLED = false;
    private static int LEVEL = VERBOSE;

    public static void setDebug(boolean debug) {
        LogHelper.LOG_ENABLED = debug;
    }

    public static void setLevel(int level) {
        LogHelper.LEVEL = level;
    }

    public static void v(String message) {
        if (!LOG_ENABLED) {
            return;
        }

        if (LEVEL <= VERBOSE) {
            // Index 3 is the frame of the code that called v, since the stack-walking calls and v
            // itself sit above it. This holds only when the public method is called directly;
            // wrapping it in another helper would make the tag and line point at that helper.
            StackTraceElement invoke = Thread.currentThread().getStackTrace()[3];
            String tag = getDefaultTag(invoke);
            Log.v(tag, StringHelper.append(getLogInfo(invoke), message));
        }

    }

    public static void v(String tag, String message) {
        if (!LOG_ENABLED) {
            return;
        }

        if (LEVEL <= VERBOSE) {

            StackTraceElement invoke = Thread.currentThread().getStackTrace()[3];
            // A null or empty tag falls back to the caller's file name, the same as in the
            // one-argument form.
            tag = TextUtils.isEmpty(tag) ? getDefaultTag(invoke) : tag;
            Log.v(tag, StringHelper.append(getLogInfo(invoke), message));
        }
    }

    public static void d(String message) {
        if (!LOG_ENABLED) {
            return;
        }

        if (LEVEL <= DEBUG) {

            StackTraceElement invoke = Thread.currentThread().getStackTrace()[3];
            String tag = getDefaultTag(invoke);
            Log.d(tag, StringHelper.append(getLogInfo(invoke), message));
        }
    }

    public static void d(String tag, String message) {
        if (!LOG_ENABLED) {
            return;
        }

        if (LEVEL <= DEBUG) {

            StackTraceElement invoke = Thread.currentThread().getStackTrace()[3];
            tag = TextUtils.isEmpty(tag) ? getDefaultTag(invoke) : tag;
            Log.d(tag, StringHelper.append(getLogInfo(invoke), message));
        }
    }

    public static void i(String message) {
        if (!LOG_ENABLED) {
            return;
        }

        if (LEVEL <= INFO) {
            StackTraceElement invoke = Thread.currentThread().getStackTrace()[3];
            String tag = getDefaultTag(invoke);
            Log.i(tag, StringHelper.append(getLogInfo(invoke), message));
        }
    }

    public static void i(String tag, String message) {
        if (!LOG_ENABLED) {
            return;
        }

        if (LEVEL <= INFO) {
            StackTraceElement invoke = Thread.currentThread().getStackTrace()[3];
            tag = TextUtils.isEmpty(tag) ? getDefaultTag(invoke) : tag;
            Log.i(tag, StringHelper.append(getLogInfo(invoke), message));
        }
    }

    public static void w(String message) {
        if (!LOG_ENABLED) {
            return;
        }
        if (LEVEL <= WARN) {

            StackTraceElement invoke = Thread.currentThread().getStackTrace()[3];
            String tag = getDefaultTag(invoke);
            Log.w(tag, StringHelper.append(getLogInfo(invoke), message));
        }
    }

    public static void w(String tag, String message) {
        if (!LOG_ENABLED) {
            return;
        }
        if (LEVEL <= WARN) {

            StackTraceElement invoke = Thread.currentThread().getStackTrace()[3];
            tag = TextUtils.isEmpty(tag) ? getDefaultTag(invoke) : tag;
            Log.w(tag, StringHelper.append(getLogInfo(invoke), message));
        }

    }

    public static void e(String message) {
        if (!LOG_ENABLED) {
            return;
        }

        if (LEVEL <= ERROR) {

            StackTraceElement invoke = Thread.currentThread().getStackTrace()[3];
            String tag = getDefaultTag(invoke);
            Log.e(tag, StringHelper.append(getLogInfo(invoke), message));
        }
    }

    public static void e(String tag, String message) {
        if (!LOG_ENABLED) {
            return;
        }

        if (LEVEL <= ERROR) {

            StackTraceElement invoke = Thread.currentThread().getStackTrace()[3];
            tag = TextUtils.isEmpty(tag) ? getDefaultTag(invoke) : tag;
            Log.e(tag, StringHelper.append(getLogInfo(invoke), message));
        }
    }

    /**
     * Derives the tag from the frame, so file name "MainActivity.java" gives "MainActivity".
     * Without file information the simple class name is used, so "a.b.Foo$1" gives "Foo$1".
     * Splitting on dots then keeps everything before the first dot.
     */
    private static String getDefaultTag(StackTraceElement invoke) {

        String fileName = invoke.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            String clzzName = invoke.getClassName();
            fileName = clzzName.substring(clzzName.lastIndexOf('.') + 1);
        }
        return fileName.split("\\.")[0];
    }

    /**
     * Builds the prefix as "[ threadID=1,threadName=main,methodName=onCreate,lineNumber=42 ] "
     * from the current thread and the caller's frame; the line number is negative when the frame
     * carries none.
     */
    private static String getLogInfo(StackTraceElement invoke) {
        String threadName = Thread.currentThread().getName();
        long threadID = Thread.currentThread().getId();
        invoke.getFileName();
        invoke.getClassName();
        String methodName = invoke.getMethodName();
        int lineNumber = invoke.getLineNumber();
        StringBuilder sb = new StringBuilder();
        sb.append("[ ").append("threadID=").append(threadID)
                .append(SEPARATOR)
                .append("threadName=").append(threadName)
                .append(SEPARATOR)
                .append("methodName=").append(methodName)
                .append(SEPARATOR)
                .append("lineNumber=").append(lineNumber)
                .append(" ] ");
        return sb.toString();
    }
}

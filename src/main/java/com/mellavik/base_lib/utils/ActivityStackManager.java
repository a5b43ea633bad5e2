/*
 * Keeps an app-wide record of open activities as a stack of weak references, with the oldest at
 * index 0 and the newest on top; only addActivity fills it. The remove and kill methods scan from
 * the bottom, match entries by class name rather than by instance, prune references whose activity
 * has been collected, and stop at the first match. A separate weak reference tracks the current
 * activity apart from the stack. The exit, kill and reboot methods build on killAllActivity, and
 * the last two also end the process.
 */
package com.mellavik.base_lib.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.logger.LogHelper;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public class ActivityStackManager {

    /**
     * Weak references let finished activities be collected even if they were never removed; the
     * stack then holds cleared entries until a scan prunes them.
     */
    private Stack<WeakReference<Activity>> mActivityStack;

    private static ActivityStackManager instance;

    private ActivityStackManager() {
        mActivityStack = new Stack<>();

    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from creating two
     * instances.
     */
    public static ActivityStackManager initialized() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    public int stackSize() {
        return mActivityStack.size();
    }

    /**
     * Returns the live stack, not a copy, so changes made through it act on the manager's own
     * list.
     */
    public Stack<WeakReference<Activity>> getStack() {
        return mActivityStack;
    }


    public synchronized void addActivity(Activity activity) {
        mActivityStack.add(new WeakReference<>(activity));
    }


    /**
     * Matching is by class name, not identity: with two DetailActivity entries, the older one is
     * removed even if the newer instance was passed. At most one matching entry is removed, plus
     * any cleared entries passed before it.
     */
    public synchronized void removeActivity(Activity activity) {
        try {
            Iterator<WeakReference<Activity>> iterator = mActivityStack.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> mWeakReference = iterator.next();
                if (mWeakReference == null) {
                    iterator.remove();
                    continue;
                }
                Activity mStackActivity = mWeakReference.get();
                if (mStackActivity == null) {
                    iterator.remove();
                    continue;
                }
                if (mStackActivity.getClass().getName().equals(activity.getClass().getName())) {
                    iterator.remove();
                    break;
                }
            }
        } catch (Exception e) {
            LogHelper.e(e.getLocalizedMessage());
        }
    }


    /**
     * The name must be fully qualified, as getClass().getName() returns it; a simple class name
     * never matches.
     */
    public synchronized void removeActivity(String activityClassName) {
        try {
            Iterator<WeakReference<Activity>> iterator = mActivityStack.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> mWeakReference = iterator.next();
                if (mWeakReference == null) {
                    iterator.remove();
                    continue;
                }
                Activity mStackActivity = mWeakReference.get();
                if (mStackActivity == null) {
                    iterator.remove();
                    continue;
                }
                if (mStackActivity.getClass().getName().equals(activityClassName)) {
                    iterator.remove();
                    break;
                }
            }
        } catch (Exception e) {
            LogHelper.e(e.getLocalizedMessage());
        }
    }


    /**
     * Returns null for an empty stack or for a top activity that has been collected; unlike the
     * scans, this leaves cleared entries in place.
     */
    public Activity getTopActivity() {
        if (mActivityStack.empty()) {
            return null;
        }
        WeakReference<Activity> mWeakReference = mActivityStack.lastElement();
        if (mWeakReference == null) {
            return null;
        }
        return mWeakReference.get();
    }


    public void killTopActivity() {
        try {
            killActivity(getTopActivity());
        } catch (Exception e) {
            LogHelper.e(e.getLocalizedMessage());
        }
    }

    /**
     * Uses the same bottom-up class-name match as removeActivity, but removes the entry before
     * finish(), so the stack stops listing it at once. finish() runs while this lock is held.
     */
    public synchronized void killActivity(Activity activity) {
        try {
            Iterator<WeakReference<Activity>> iter = mActivityStack.iterator();
            while (iter.hasNext()) {
                WeakReference<Activity> mWeakReference = iter.next();
                if (mWeakReference == null) {
                    iter.remove();
                    continue;
                }
                Activity mStackActivity = mWeakReference.get();
                if (mStackActivity == null) {
                    iter.remove();
                    continue;
                }
                if (mStackActivity.getClass().getName().equals(activity.getClass().getName())) {
                    iter.remove();
                    mStackActivity.finish();
                    break;
                }
            }
        } catch (Exception e) {
            LogHelper.e(e.getLocalizedMessage());
        }
    }

    /**
     * Compares exact class names, so an activity whose class is a subclass of clz does not match.
     */
    public synchronized void killActivity(Class<?> clz) {
        try {
            Iterator<WeakReference<Activity>> iter = mActivityStack.iterator();
            while (iter.hasNext()) {
                WeakReference<Activity> mWeakReference = iter.next();
                if (mWeakReference == null) {
                    iter.remove();
                    continue;
                }
                Activity mStackActivity = mWeakReference.get();
                if (mStackActivity == null) {
                    iter.remove();
                    continue;
                }
                if (mStackActivity.getClass().getName().equals(clz.getName())) {
                    iter.remove();
                    mStackActivity.finish();
                    break;
                }
            }
        } catch (Exception e) {
            LogHelper.e(e.getLocalizedMessage());
        }
    }

    public synchronized void killActivity(String activityClassName) {
        try {
            Iterator<WeakReference<Activity>> iter = mActivityStack.iterator();
            while (iter.hasNext()) {
                WeakReference<Activity> mWeakReference = iter.next();
                if (mWeakReference == null) {
                    iter.remove();
                    continue;
                }
                Activity mStackActivity = mWeakReference.get();
                if (mStackActivity == null) {
                    iter.remove();
                    continue;
                }
                if (mStackActivity.getClass().getName().equals(activityClassName)) {
                    iter.remove();
                    mStackActivity.finish();
                    break;
                }
            }
        } catch (Exception e) {
            LogHelper.e(e.getLocalizedMessage());
        }
    }


    /**
     * Finishes every live activity but removes no entries, so stackSize() is unchanged afterwards;
     * entries go away through removeActivity or later pruning.
     */
    public synchronized void killAllActivity() {
        try {
            Iterator<WeakReference<Activity>> iterator = mActivityStack.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> mWeakReference = iterator.next();
                if (mWeakReference == null) {
                    continue;
                }
                Activity activity = mWeakReference.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            LogHelper.e(e.getLocalizedMessage());
        }
    }


    /**
     * Walks the stack by index. When an entry is cleared or of another class, it is removed, and i
     * and size step back so the entry shifted into slot i is not skipped. Trace with [A, B, A2]
     * keeping B: i=0 removes A giving [B, A2], i=1 removes A2 giving [B], and the loop ends. The
     * bookkeeping assumes killActivity removes exactly one entry per call.
     */
    public void killExceptOne(Class<?> cls) {
        int size = stackSize();
        for (int i = 0; i < size; i++) {
            WeakReference<Activity> activityWeakReference = mActivityStack.get(i);
            Activity activity = activityWeakReference == null ? null : activityWeakReference.get();
            if (activity == null || !activity.getClass().equals(cls)) {
                if (activity == null) mActivityStack.remove(i); else killActivity(activity);
                size--;
                i--;
            }
        }
    }

    /**
     * Same walk as the Class overload, but it matches the fully qualified class name instead of
     * using Class equality.
     */
    public void killExceptOne(String activityName) {
        int size = stackSize();
        for (int i = 0; i < size; i++) {
            WeakReference<Activity> activityWeakReference = mActivityStack.get(i);
            Activity activity = activityWeakReference == null ? null : activityWeakReference.get();
            if (activity == null || !activity.getClass().getName().equals(activityName)) {
                if (activity == null) mActivityStack.remove(i); else killActivity(activity);
                size--;
                i--;
            }
        }
    }

    /**
     * Prints every entry, top first, and leaves the stack as it is.
     */
    public synchronized void printStack() {
        try {
            for (int i = mActivityStack.size() - 1; i >= 0; i--) {
                WeakReference<Activity> mWeakReference = mActivityStack.get(i);
                if (mWeakReference == null) {
                    continue;
                }
                Activity activity = mWeakReference.get();
                if (activity != null) {
                    // Printed with System.out, not LogHelper, so it appears even when logging is
                    // disabled.
                    System.out.println(activity.getComponentName());
                }
            }
        } catch (Exception e) {
            LogHelper.e(e.getLocalizedMessage());
        }
    }

    /**
     * Tracks the current activity apart from the stack; only setCurrentActivity writes it.
     */
    private WeakReference<Activity> sCurrentActivityWeakRef;

    /**
     * 获取当前的Activity
     *
     * @return
     */
    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
            // Reported through LogHelper.e, so this shows only when logging is enabled and the
            // level is at most ERROR. The method returns null if the reference was never set or
            // its activity has been collected.
            LogHelper.e("------------" + (currentActivity == null ? "null" : currentActivity.getClass().getSimpleName()) + " onTop------------");
        } else {
            LogHelper.e("------------null onTop------------");
        }

        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }


    /**
     * Finishes all activities but leaves the process running; killApp below also ends the process.
     */
    public void exitApp() {
        FunctionManager.getInstance().clear();
        killAllActivity();
    }

    public void killApp() {
        killAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void reboot() {
        Context context = BaseApplication.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_ONE_SHOT lets the pending launch fire once, and the alarm 500 ms ahead relaunches
        // the app after killApp has ended this process. If no AlarmManager is returned, nothing is
        // scheduled and the process keeps running.
        PendingIntent restartIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (mgr != null) {
            mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 500, restartIntent); // 500毫秒后重启应用
            killApp();
        }
    }


}

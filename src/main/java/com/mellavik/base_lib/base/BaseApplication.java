/*
 * Base Application that stores itself and the application context in static fields, turns on debug
 * logging, and then runs the subclass's init. It then registers activity lifecycle callbacks.
 * These keep ActivityStackManager in step: an activity is added when created, marked current when
 * resumed and removed when destroyed, and every transition is logged.
 */
package com.mellavik.base_lib.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.utils.ActivityStackManager;

public abstract class BaseApplication extends Application {

    /**
     * Null until onCreate runs; static getters expose it to code with no Context at hand, such as
     * RecommendFragment's header and footer setup.
     */
    private static Context context;
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are assigned before init(), so a subclass's init can already use
        // getInstance and getContext.
        instance = this;
        context = getApplicationContext();
        LogHelper.setDebug(true);
        init();
        registerActivityLifecycleCallbacks();
    }

    /**
     * Subclass hook, called once from onCreate after the statics are set and before the lifecycle
     * callbacks are registered.
     */
    public abstract void init();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext, which runs before onCreate, so MultiDex is installed before
        // onCreate's code runs.
        MultiDex.install(this);
    }

    private void registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStackManager.initialized().addActivity(activity);
                LogHelper.e("------------" + activity.getClass().getSimpleName() + " onActivityCreated------------");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogHelper.e("------------" + activity.getClass().getSimpleName() + " onActivityStarted------------");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The most recently resumed activity becomes the current one; pausing does not
                // clear it.
                ActivityStackManager.initialized().setCurrentActivity(activity);
                LogHelper.e("------------" + activity.getClass().getSimpleName() + " onActivityResumed------------");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogHelper.e("------------" + activity.getClass().getSimpleName() + " onActivityPaused------------");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogHelper.e("------------" + activity.getClass().getSimpleName() + " onActivityStopped------------");

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogHelper.e("------------" + activity.getClass().getSimpleName() + " onActivitySaveInstanceState------------");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing on destroy balances the add in onActivityCreated, so destroyed
                // activities do not stay in the stack manager.
                ActivityStackManager.initialized().removeActivity(activity);
                LogHelper.e("------------" + activity.getClass().getSimpleName() + " onActivityDestroyed------------");
            }
        });

    }

    public static Context getContext() {
        return context;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

}

/*
 * Starts activities through explicit Intents: instance methods share one helper created by
 * initialized, which stores the application context, while the static forResult methods launch
 * from the Activity passed in. Each instance method builds an Intent with getIntent (by Class or
 * by class-name String), adds its extras, and hands it to startActivity, which logs
 * ActivityNotFoundException instead of throwing. initialized must run before any instance method.
 * The first context given is kept for the process, and later calls return the same instance
 * without using their argument.
 */
package com.mellavik.base_lib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.mellavik.base_lib.logger.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 页面跳转帮助类
 */
public class SkipToHelper {

    /**
     * Set only from initialized, and always to an application context, so it is never an Activity.
     */
    private Context mContext;
    private static SkipToHelper mSkip;


    private SkipToHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns the existing instance when there is one; otherwise wraps
     * context.getApplicationContext(), so passing an Activity does not keep that Activity
     * referenced.
     */
    public static SkipToHelper initialized(Context context){
        if (null==mSkip){
            synchronized (SkipToHelper.class){
                mSkip =new SkipToHelper(context.getApplicationContext());
            }
        }
        return mSkip;
    }


    private Intent getIntent() {
        return new Intent();
    }

    /**
     * With mContext from initialized the instanceof test is false, so FLAG_ACTIVITY_NEW_TASK is
     * added; starting an activity from a non-Activity context needs that flag.
     */
    private Intent getIntent(Class<?> clazz) {
        Intent intent = getIntent();
        intent.setClass(mContext, clazz);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * clzz must be a fully qualified class name; setClassName pairs it with mContext's package, so
     * it names an activity inside this app. NEW_TASK is added here without any context check.
     */
    private Intent getIntent(String clzz) {
        Intent intent = getIntent();
        intent.setClassName(mContext,clzz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Uses the caller's Activity as context and adds no flags, so the result comes back to that
     * Activity's onActivityResult with the given requestCode.
     */
    private static Intent getIntent(Activity context, Class<?> clzz) {
        Intent intent = new Intent();
        intent.setClass(context, clzz);
        return intent;
    }
    /**
     * Only ActivityNotFoundException is caught and logged; any other exception from the launch
     * reaches the caller.
     */
    private void startActivity(Intent intent) {
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.e(e.getLocalizedMessage());
        }
    }

    /**
     * @param context activity for the result
     */
    public static void skipToActivityForResult(Activity context, Class<?> clzz, int requestCode, Bundle bundle) {
        try {
            Intent intent = getIntent(context, clzz);
            // A null bundle is skipped, so the target then starts with no extras.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogHelper.e(e.getLocalizedMessage());
        }
    }

    /**
     *
     * @param context activity for the result
     */
    public static void skipToActivityForResult(Activity context, Class<?> clzz, int requestCode) {
        try {
            Intent intent = getIntent(context, clzz);
            context.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogHelper.e(e.getLocalizedMessage());
        }
    }

    /**
     * 跳转到目标页面
     */
    public void skipToActivity(Class<?> clazz) {
        Intent intent = getIntent(clazz);
        startActivity(intent);
    }
    public void skipToActivity(String clazz) {
        Intent intent = getIntent(clazz);
        startActivity(intent);
    }

    public void skipToActivity(Class<?> clazz, String key, int value) {
        Intent intent = getIntent(clazz);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    public void skipToActivity(String clazz, String key, int value) {
        Intent intent = getIntent(clazz);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    public void skipToActivity(Class<?> clazz, String key, String value) {
        Intent intent = getIntent(clazz);
        intent.putExtra(key, value);
        startActivity(intent);
    }
    public void skipToActivity(String clazz, String key, String value) {
        Intent intent = getIntent(clazz);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    public void skipToActivity(Class<?> clazz, String key, java.io.Serializable value) {
        Intent intent = getIntent(clazz);
        intent.putExtra(key, value);
        startActivity(intent);
    }
    public void skipToActivity(String clazz, String key, java.io.Serializable value) {
        Intent intent = getIntent(clazz);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /**
     * bundle goes to putExtras without the null check that the forResult overload makes.
     */
    public void skipToActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = getIntent(clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void skipToActivity(String clazz, Bundle bundle) {
        Intent intent = getIntent(clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void skipToActivity(Class<?> clazz, String key, Parcelable value) {
        Intent intent = getIntent(clazz);
        intent.putExtra(key, value);
        startActivity(intent);
    }
    public void skipToActivity(String clazz, String key, Parcelable value) {
        Intent intent = getIntent(clazz);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    public void skipToActivity(Class<?> clazz, String key, Parcelable[] value) {
        Intent intent = getIntent(clazz);
        intent.putExtra(key, value);
        startActivity(intent);
    }
    public void skipToActivity(String clazz, String key, Parcelable[] value) {
        Intent intent = getIntent(clazz);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    public void skipToActivity(Class<?> clazz, String key, List<? extends Parcelable> value) {
        Intent intent = getIntent(clazz);
        // value must really be an ArrayList; any other List type throws ClassCastException here.
        intent.putParcelableArrayListExtra(key, (ArrayList<? extends Parcelable>) value);
        startActivity(intent);
    }
    public void skipToActivity(String clazz, String key, List<? extends Parcelable> value) {
        Intent intent = getIntent(clazz);
        intent.putParcelableArrayListExtra(key, (ArrayList<? extends Parcelable>) value);
        startActivity(intent);
    }

    /**
     * values must have at least as many entries as keys; extra values are ignored. If a key repeats,
     * the later value replaces the earlier one.
     */
    public void skipToActivity(Class<?> clazz, String[] keys, int[] values) {
        Intent intent = getIntent(clazz);
        int len = keys.length;
        for (int i = 0; i < len; i++) {
            String key = keys[i];
            int value = values[i];
            intent.putExtra(key, value);
        }
        startActivity(intent);
    }


    /**
     * Same length rule as the int[] overload: values must be at least as long as keys.
     */
    public void skipToActivity(Class<?> clazz, String[] keys, String[] values) {
        Intent intent = getIntent(clazz);
        int len = keys.length;
        for (int i = 0; i < len; i++) {
            String key = keys[i];
            String value = values[i];
            intent.putExtra(key, value);
        }
        startActivity(intent);
    }

    /**
     * Pairs keys[i] with values[i] like the Class overloads; if values is shorter than keys, an
     * ArrayIndexOutOfBoundsException is thrown inside the loop, before any activity starts. Keys
     * {"a","b"} with values {"x","y","z"} give extras a=x and b=y.
     */
    public void skipToActivity(String clazz, String[] keys, String[] values) {
        Intent intent = getIntent(clazz);
        int len = keys.length;
        for (int i = 0; i < len; i++) {
            String key = keys[i];
            String value = values[i];
            intent.putExtra(key, value);
        }
        startActivity(intent);
    }

}

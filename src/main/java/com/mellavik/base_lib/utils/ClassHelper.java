/*
 * Maps an Activity, Service or BroadcastReceiver class to the first component of the same kind
 * declared in the running app's own package that is the class itself or a subclass of it. This
 * lets shared code name a base class and reach the app's concrete one. getAbsoluteClass picks the
 * lookup by component kind and memoises the result in a static map keyed by class name. Each
 * lookup asks PackageManager for the declared components, loads each by name, and falls back to
 * the given class when anything is missing.
 */
package com.mellavik.base_lib.utils;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.HashMap;

public class ClassHelper {
	/**
	 * Cache from requested class name to resolved class; only non-null results are stored, so a
	 * class of none of the three kinds is checked again on every call.
	 */
	private static HashMap<String, Class<?>> mClasses = new HashMap<String, Class<?>>();
	
	/** 获取的相对类对应的绝对类 */
	public static Class<?> getAbsoluteClass(Context context, Class<?> cls) {
		if (context == null) {
			return null;
		}
		if (cls == null) {
			return null;
		}
		Class<?> absoluteClass = mClasses.get(cls.getName());
		if (absoluteClass == null) {
			// The first matching kind wins; for any other class absoluteClass stays null and null
			// is returned.
			if (Activity.class.isAssignableFrom(cls)) {
				absoluteClass = getActivityChild(context, cls);
			} else if (Service.class.isAssignableFrom(cls)) {
				absoluteClass = getServiceChild(context, cls);
			} else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
				absoluteClass = getReceiverChild(context, cls);
			}
			if (absoluteClass != null) {
				mClasses.put(cls.getName(), absoluteClass);
			}
		}
		return absoluteClass;
	}
	
	/**
	 * Returns the first activity PackageManager lists whose class is cls or a subclass of it, e.g.
	 * a declared MainActivity extending a requested base activity gives MainActivity; never null,
	 * since an unknown package, no declared activities or no match all yield cls.
	 */
	private static Class<?> getActivityChild(Context context, Class<?> cls) {
		Class<?> target = cls;
		ApplicationInfo app = context.getApplicationInfo();  
		String packageName = app.packageName;  
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return target;
		}
		ActivityInfo[] activities = packageInfo.activities;
		if (activities == null) {
			return target;
		}
		for (int i = 0; i < activities.length; i++) {
			Class<?> activityClass;
			try {
				activityClass = Class.forName(activities[i].name);
			} catch (ClassNotFoundException e) {
				// A declared name this class loader cannot load is skipped instead of ending the
				// search.
				continue;
			}
			if (target.isAssignableFrom(activityClass)) {
				target = activityClass;
				// Stopping here means the earliest listed subclass is chosen when several match.
				break;
			}
		}
		return target;
	}
	/**
	 * Same search over declared receivers, which PackageManager reports as ActivityInfo entries.
	 */
	private static Class<?> getReceiverChild(Context context, Class<?> cls) {
		Class<?> target = cls;
		ApplicationInfo app = context.getApplicationInfo();  
		String packageName = app.packageName;  
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
		} catch (PackageManager.NameNotFoundException e) {
			return target;
		}
		ActivityInfo[] receivers = packageInfo.receivers;
		if (receivers == null) {
			return target;
		}
		for (int i = 0; i < receivers.length; i++) {
			Class<?> receiverClass;
			try {
				receiverClass = Class.forName(receivers[i].name);
			} catch (ClassNotFoundException e) {
				continue;
			}
			if (target.isAssignableFrom(receiverClass)) {
				target = receiverClass;
				break;
			}
		}
		return target;
	}
	/**
	 * Same search over declared services.
	 */
	private static Class<?> getServiceChild(Context context, Class<?> cls) {
		Class<?> target = cls;
		ApplicationInfo app = context.getApplicationInfo();  
		String packageName = app.packageName;  
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SERVICES);
		} catch (PackageManager.NameNotFoundException e) {
			return target;
		}
		ServiceInfo[] services = packageInfo.services;
		if (services == null) {
			return target;
		}
		for (int i = 0; i < services.length; i++) {
			Class<?> serviceClass;
			try {
				serviceClass = Class.forName(services[i].name);
			} catch (ClassNotFoundException e) {
				continue;
			}
			if (target.isAssignableFrom(serviceClass)) {
				target = serviceClass;
				break;
			}
		}
		return target;
	}
	
	
	
}

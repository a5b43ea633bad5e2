/*
 * Static package helpers that install an APK file and then exit the process, launch another
 * installed app through its launcher activity, read the package name from an APK file that is not
 * installed, and restart this app. Errors inside installApk, startApp and getUninatllApkInfo are
 * caught and dropped, so callers get no signal of failure beyond an empty result.
 */
package com.mellavik.base_lib.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class APKUtils {

    /**
     * 普通安装
     * @param context
     * @param mFilePath
     */
    public static  void installApk(Context context, String mFilePath) {
        try {
            FileHelper.chmod(mFilePath);
            File file = new File(mFilePath);
            Intent intent = IntentHelper.openFileBySys(file);
            if (intent != null) {
                context.startActivity(intent);
            }

            // The exit is scheduled 300 ms later whether or not an installer intent was found. new
            // Handler() binds to the calling thread's Looper, so on a thread without one it
            // throws, the catch absorbs the exception and the process is not exited.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    System.exit(0);

                }

            }, 300);

        } catch (Exception e) {
        }
    }

    public static void startApp(Context context, String pgName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pgName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageInfo.packageName);
            // next() throws NoSuchElementException when the package has no launcher activity, and
            // getPackageInfo throws for a package that is not installed; both end in the catch, so
            // nothing is started.
            ResolveInfo resolveinfo = context.getPackageManager().queryIntentActivities(resolveIntent, 0).iterator().next();
            if (resolveinfo != null) {
                ComponentName resolved = new ComponentName(resolveinfo.activityInfo.packageName, resolveinfo.activityInfo.name);
                Intent mIntent = new Intent(Intent.ACTION_MAIN);
                // NEW_TASK lets the given context be a non-Activity one, such as the application
                // context.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mIntent.setComponent(resolved);
                context.startActivity(mIntent);
            }
        } catch (Exception e) {
        }
    }

    public static String getUninatllApkInfo(Context context, String filePath) {
        String packageName = "";
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageArchiveInfo(filePath,
                            PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                packageName = appInfo.packageName;  //得到安装包的包名
            }
        } catch (Exception e) {
        }
        return packageName;
    }

    /**
     * The process is killed straight after startActivity, so nothing after this call runs in the
     * current process.
     */
    public static void restartApp(Context mContext) {
        Intent it = getSelfLauncher(mContext);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(it);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static Intent getSelfLauncher(Context context) {
        String clzzName;
        PackageManager packageManager = context.getPackageManager();
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(resolveIntent, 0);
        // Launcher activities are sorted by label and reversed, and the first one from this app's
        // package is used; with two labelled "Alpha" and "Beta", "Beta" is chosen. Returns null
        // when the app has none.
        Collections.sort(resolveInfo, new ResolveInfo.DisplayNameComparator(packageManager));
        Collections.reverse(resolveInfo);
        for (ResolveInfo ri : resolveInfo) {
            if (context.getPackageName().contentEquals(ri.activityInfo.packageName)) {
                clzzName = ri.activityInfo.name;
                String packageName = ri.activityInfo.packageName;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cn = new ComponentName(packageName, clzzName);
                intent.setComponent(cn);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return intent;
            }
        }
        return null;
    }
}

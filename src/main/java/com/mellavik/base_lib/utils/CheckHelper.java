/*
 * Static environment checks covering external storage state, network availability and type through
 * NetWorkHelper, whether a package is installed, and whether an activity class resolves. Each
 * returns a boolean except checkNetWorkType.
 */
package com.mellavik.base_lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.mellavik.base_lib.constant.NetWorkType;

import java.util.List;

public class CheckHelper {
    /**
     * 检查SDCard是否存在
     * @return
     */
    public static boolean checkSDCard(){
        boolean res = false;
        // Only MEDIA_MOUNTED counts, so storage that is mounted read-only reports false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断SD卡是否存在
            //有SD卡
            res = true;
        }
        return res;
    }

    /**
     * 检查网络是否可用
     * @param context
     * @return
     */
    public static boolean checkNetState(Context context){
        return NetWorkHelper.isNetworkAvailable(context);
    }

    public static NetWorkType checkNetWorkType(Context context){
        return NetWorkType.valueOf(NetWorkHelper.getNetWorkType(context));
    }

    /**
     * 检查包是否存在
     * @param context
     * @param packageName
     * @return
     */
    public static boolean checkPackage(Context context, String packageName) {
        boolean isOK = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = null;
            // getPackageInfo throws NameNotFoundException for an unknown package, and the catch
            // turns that into false.
            info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isOK = (info != null);
        } catch (Exception e) {

        }
        return isOK;
    }

    /**
     * Scans the full installed list for an exact name match; a null or empty pkg returns false
     * without running the loop.
     */
    public static boolean checkPkgAvailable(Context context, String pkg) {
        PackageManager mPackageManager = context.getPackageManager();

        List<PackageInfo> pinfo = mPackageManager.getInstalledPackages(0);
        if (pinfo == null || TextUtils.isEmpty(pkg))
            return false;
        String pn;
        for (int i = 0; i < pinfo.size(); i++) {
            pn = pinfo.get(i).packageName;
            if (pn.equals(pkg))
                return true;
        }
        return false;
    }

    public static boolean checkActivityExist(Context context, String className) {
        Intent i = new Intent();
        // setClassName(context, ...) puts the component in this app's own package, so only
        // activities declared by the calling app can resolve.
        i.setClassName(context, className);
        PackageManager mPackageManager = context.getPackageManager();
        if (mPackageManager.resolveActivity(i, 0) == null) {
            return false;
        } else {
            return true;
        }
    }
}

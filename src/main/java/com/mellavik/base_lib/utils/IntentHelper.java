/*
 * Builds intents that lead out of the app. One opens the system app-details screen. The other
 * views a file with a MIME type taken from its extension, passing it as a FileProvider content URI
 * on Android N and above, where file URIs cannot be handed to other apps.
 */
package com.mellavik.base_lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.mellavik.base_lib.base.BaseApplication;

import java.io.File;

public class IntentHelper {

    /**
     * 打开本应用的系统设置页(权限设置)
     */
    public static void gotoPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 用系统应用打开文件(apk 即安装)。N 及以上经由 FileProvider(&lt;包名&gt;.provider)授权读取
     */
    public static Intent openFileBySys(File file) {
        Context context = BaseApplication.getContext();
        String name = file.getName();
        // Takes the text after the last dot, lowercased; with no dot, lastIndexOf gives -1 and the
        // whole name is used, so "README" becomes "readme".
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = "apk".equals(ext) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".provider" and has to match a FileProvider
            // declared for the app.
            uri = FileProvider.getUriForFile(context, AppHelper.getCurrAppPkgName(context) + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        return intent;
    }
}

/*
 * Sends an action string to a screen through ARouter. An http or https URL opens the page at
 * originalPath, which defaults to the web page, with the URL in the "url" extra. Any other string
 * that passes the URL check is parsed as a Uri and routed by that Uri itself. Strings that fail
 * the check are ignored, and no callback is invoked.
 */
package com.mellavik.core.utils;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.utils.ValidatorHelper;

public class ActionManager {

    /**
     * AROUTER分发的地址
     */
    public static void handle(String originalPath, String action, NavCallback callback) {
        LogHelper.d(action);
        // Anything that fails isURL is dropped silently, with no navigation and no callback.
        if (ValidatorHelper.isURL(action)) {
            if (action.startsWith("http://") || action.startsWith("https://")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", action);
                // greenChannel skips ARouter interceptors for web URLs. The target page gets the
                // link in the "url" extra.
                Postcard postcard = ARouter.getInstance().build(originalPath).with(bundle);
                if (null != callback) {
                    // With a callback, the application context is used so navigation results reach
                    // the callback.
                    postcard.greenChannel().navigation(BaseApplication.getContext(), callback);
                } else {
                    postcard.greenChannel().navigation();
                }
            } else {
                // Here the route comes from the Uri itself, so originalPath is not used.
                Uri uri = Uri.parse(action);
                Postcard postcard = ARouter.getInstance().build(uri);
                if (null != callback) {
                    postcard.navigation(BaseApplication.getContext(), callback);
                } else {
                    postcard.navigation();
                }
            }
        }
    }

    /**
     * 调用VV/Webview
     */
    public static void handle(String action) {
        // Defaults web links to the core web activity route.
        handle("/core/activity/web", action, null);
    }

    public static void handle(String originalPath, String action) {
        handle(originalPath, action, null);
    }
}

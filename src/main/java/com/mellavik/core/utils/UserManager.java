/*
 * Extends BaseUserManager with cookie clearing for both HTTP and WebView, push and reward flags
 * kept in SharedHelper under "PRE_PUSH" and "PRE_REWORD", and an exit that clears login state and
 * all three tokens.
 */
package com.mellavik.core.utils;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.config.BaseUserManager;
import com.mellavik.base_lib.utils.SharedHelper;

public class UserManager extends BaseUserManager {

    /**
     * 清除Cookie
     */
    public static void removeCookie() {
        //清除Http
        CookieHelper.getHttpCookieManager().getCookieStore().removeAll();
        //清除Web
        CookieHelper.getWebCookieManager().removeCookie();
    }

    /**
     * 设置是否接收推送
     * true 打开推送，false 关闭
     */
    public static void setPush(boolean isOpened) {
        // Stored under "PRE_PUSH", the same key getPush reads.
        SharedHelper.putBoolean(BaseApplication.getContext(), "PRE_PUSH", isOpened);
    }

    /**
     * 设置是否接收奖励
     * true 接收奖励，false 关闭
     */
    public static void setReword(boolean isCanReword) {
        SharedHelper.putBoolean(BaseApplication.getContext(), "PRE_REWORD", isCanReword);
    }

    /**
     * true 打开推送，false 关闭
     */
    public static boolean getPush() {
        // Returns false when the flag was never set.
        return SharedHelper.getBoolean(BaseApplication.getContext(), "PRE_PUSH", false);
    }

    /**
     * true 接收奖励，false 关闭
     */
    public static boolean getReword() {
        // Returns false when setReword was never called.
        return SharedHelper.getBoolean(BaseApplication.getContext(), "PRE_REWORD", false);
    }


    /**
     * Calls logout first, then removes the access, user and refresh tokens. Cookies are not
     * cleared here; removeCookie must be called separately.
     */
    public static void exit() {
        logout();//清除信息
        removeAccessToken();
        removeUserToken();
        removeRefreshToken();
    }
}

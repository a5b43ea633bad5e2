/*
 * Installs the app's 401 and 403 handlers into ResErrorHandlerHelper, then fetches the app's
 * Access-Token asynchronously. The 401 handler covers two paths. For web pages, it refreshes the
 * User-Token on a pool thread and then reloads the page or routes to /core/token. For OkHttp, it
 * synchronously renews whichever token the rejected request carried and returns a retry. Both
 * paths share saveAccessToken and refreshUserToken, which write the new tokens into UserManager.
 */
package com.mellavik.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.BaseHeader;
import com.mellavik.base_lib.handler.AccessDeniedHandler;
import com.mellavik.base_lib.handler.AuthorizationHandler;
import com.mellavik.base_lib.handler.ResErrorHandlerHelper;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.utils.ActivityStackManager;
import com.mellavik.base_lib.utils.Dialog403;
import com.mellavik.base_lib.utils.ThreadPoolProxyFactory;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.core.entity.UserToken;
import com.mellavik.core.provider.IUcProvider;
import com.mellavik.core.provider.UcProviderImp;
import com.mellavik.core.utils.UserManager;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * 核心初始化:获取并保存应用的 Access-Token,安装 401(刷新 User-Token,失败则进入 /core/token)
 * 与 403(账户权限不足)的处理器
 */
public class Core {

    private static final IUcProvider sUcProvider = new UcProviderImp();

    public static void init() {
        // Both handlers are in place before the first token request is sent.
        ResErrorHandlerHelper.getInstance().setAuthorizationHandler(new TokenAuthorizationHandler());
        ResErrorHandlerHelper.getInstance().setAccessDeniedHandler(new AccessDeniedHandler() {
            @Override
            public void onAccessDenied(String resource) {
                // IResCallBack 传入的是服务端的错误信息,为空时 Dialog403 显示默认提示
                new Handler(Looper.getMainLooper()).post(() -> Dialog403.getInstance().show(resource));
            }
        });
        sUcProvider.accessToken(new IResCallBack<UserToken>() {
            @Override
            public void onSuccess(UserToken data, String msg) {
                saveAccessToken(data);
            }

            @Override
            public void onError(int code, String msg) {
                LogHelper.e("获取 access_token 失败: " + msg);
            }
        });
    }

    /**
     * 保存应用 Access-Token,返回是否拿到了 token
     */
    private static boolean saveAccessToken(UserToken token) {
        if (token == null || TextUtils.isEmpty(token.access_token)) {
            return false;
        }
        UserManager.setAccessToken(token.access_token);
        // expires_in is stored only when it is all digits. For example, "7200" is kept, while ""
        // or "7200s" leaves the old expiry untouched.
        if (isNumber(token.expires_in)) {
            UserManager.setAccessTokenExp(token.expires_in);
        }
        return true;
    }

    /**
     * 用 refresh_token 同步换取新的 User-Token(须在后台线程调用),返回是否成功
     */
    private static boolean refreshUserToken() {
        String refreshToken = UserManager.getRefreshToken();
        // With no stored refresh token, the network call is skipped and the refresh counts as
        // failed.
        UserToken token = TextUtils.isEmpty(refreshToken) ? null : sUcProvider.refreshToken(refreshToken);
        if (token == null || TextUtils.isEmpty(token.user_token)) {
            return false;
        }
        UserManager.setUserToken(token.user_token);
        if (isNumber(token.expires_in)) {
            UserManager.setUserTokenExp(token.expires_in);
        }
        // The refresh_token is replaced only when the server sends a new one; otherwise the old
        // one is kept for the next refresh.
        if (!TextUtils.isEmpty(token.refresh_token)) {
            UserManager.setRefreshToken(token.refresh_token);
        }
        return true;
    }

    private static boolean isNumber(String value) {
        // isDigitsOnly on its own returns true for an empty string, so emptiness is checked first.
        return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value);
    }

    private static void toTokenInvalid() {
        // greenChannel makes ARouter skip its interceptors for this navigation.
        ARouter.getInstance().build("/core/token").withString("msg", "登录已失效，请重新登录").greenChannel()
                .navigation(ActivityStackManager.initialized().getCurrentActivity());
    }

    private static class TokenAuthorizationHandler implements AuthorizationHandler {

        /**
         * 网页请求要求认证:后台刷新 User-Token,成功后重新加载页面,失败则进入 token 失效页
         */
        @Override
        public void onAuthorizationRequired(Activity activity, WebView view, WebResourceRequest request) {
            // refreshUserToken blocks on the network, so it runs on a pool thread. Only the result
            // goes back to the UI thread for the reload or the navigation.
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(() -> {
                boolean refreshed = refreshUserToken();
                activity.runOnUiThread(() -> {
                    if (refreshed) {
                        view.reload();
                    } else {
                        toTokenInvalid();
                    }
                });
            });
        }

        /**
         * OkHttp 收到 401:带 Access-Token 头(值可为空)的重新获取应用 token,带 User-Token 的用 refresh_token 刷新;
         * 返回带新 token 的重试请求。刷新失败或重试后仍被拒绝时返回 null(不再重试),User-Token
         * 失效则进入 token 失效页。
         */
        @Override
        public Request onAuthorizationRequired(Route route, Response response, Map<String, String> retryCounts) {
            Request request = response.request();
            boolean access = request.header(BaseHeader.ACCESS_TOKEN) != null;
            boolean user = !TextUtils.isEmpty(request.header(BaseHeader.USER_TOKEN));
            // A priorResponse means this request is already a retry that was rejected again, so it
            // gives up instead of looping. A request with neither token header has nothing to
            // renew. Only a request carrying a User-Token leads to the token-invalid page.
            if (response.priorResponse() != null || !access && !user) {
                if (user) {
                    toTokenInvalid();
                }
                return null;
            }
            Request.Builder builder = request.newBuilder();
            if (access) {
                // This is the synchronous accessToken overload. If it fails, the method returns
                // null without navigating. A request carrying both headers renews both tokens and
                // gives up as soon as either step fails.
                if (!saveAccessToken(sUcProvider.accessToken())) {
                    return null;
                }
                builder.header(BaseHeader.ACCESS_TOKEN, UserManager.getAccessToken());
            }
            if (user) {
                if (!refreshUserToken()) {
                    toTokenInvalid();
                    return null;
                }
                builder.header(BaseHeader.USER_TOKEN, UserManager.getUserToken());
            }
            return builder.build();
        }
    }
}

/*
 * Gates routed navigation on login state. process reads the route's extra flag and lets the route
 * through when login isn't required or the user is logged in. Otherwise it opens the login page
 * and interrupts the route. For flag -2 it keeps the postcard and needAfter, so a later
 * LOGIN_SUCCESS_CALLBACK event, received through the EventBus registration made in init, replays
 * the saved route.
 */
package com.mellavik.core.intercepter;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.config.BaseUserManager;
import com.mellavik.base_lib.event.MessageEvent;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.utils.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 登录检测、拦截器
 */
public class LoginInterceptor implements IInterceptor {

    /**
     * True only while a -2 route waits for login; it is cleared on replay or when the user is
     * already logged in, so one login replays at most one route.
     */
    private boolean needAfter;
    private Context mContext;
    /**
     * Holds the last postcard seen by process; each call overwrites it, so only the newest route
     * is replayed.
     */
    private Postcard mPostcard;

    @Override
    public void process(Postcard postcard, final InterceptorCallback callback) {
        mPostcard = postcard;
        int extra = postcard.getExtra();
        // extra -1: login required; -2: login required, then continue after login succeeds
        boolean needLogin = extra == -1;
        needAfter = extra == -2;
        if (needLogin || needAfter) {
            if (BaseUserManager.isLogin()) {
                needAfter = false;
                callback.onContinue(postcard);
                LogHelper.e("已登录，放行");
            } else {
                // greenChannel skips interceptors, so the login route itself is not checked here.
                ARouter.getInstance().build("/core/login").greenChannel().navigation(mContext, new NavCallback() {
                    @Override
                    public void onArrival(Postcard loginPostcard) {
                        // The original navigation is dropped once the login page arrives; for -2
                        // routes onEventBusCome resumes it.
                        callback.onInterrupt(null);
                    }
                });
                LogHelper.e("未登录，去登录");
            }
        } else {
            callback.onContinue(postcard);
            LogHelper.e("不需要登录，放行");
        }
    }

    @Override
    public void init(Context context) {
        LogHelper.e("登录拦截器初始化了！");
        mContext = context;
        EventBusHelper.register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventBusCome(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        if ("LOGIN_SUCCESS_CALLBACK".equals(messageEvent.getCode()) && needAfter) {
            LogHelper.e("receiveStickyEvent: " + messageEvent.getCode() + " " + messageEvent.getData());
            needAfter = false;
            // greenChannel again, so the replayed route doesn't re-enter process.
            mPostcard.greenChannel().navigation();
        }
    }

}

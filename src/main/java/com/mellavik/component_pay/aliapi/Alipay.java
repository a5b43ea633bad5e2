/*
 * Runs an Alipay payment for the activity on top of the stack and reports the result to one
 * listener. The listener must be set before startAliPay. payV2 blocks, so it runs on a pool
 * thread, and the result is handed back on the main thread. The listener is cleared after that
 * single result.
 */
package com.mellavik.component_pay.aliapi;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.mellavik.base_lib.utils.ActivityStackManager;
import com.mellavik.base_lib.utils.MainLooper;
import com.mellavik.base_lib.utils.ThreadPoolProxyFactory;
import com.mellavik.component_pay.utils.JPay;

import java.util.Map;

/**
 * 处理支付宝支付逻辑
 */
public class Alipay {
    public static final int PAY_ERROR = 3;

    private JPay.JPayListener jPayListener;

    private static Alipay sInstance;

    public static Alipay getInstance() {
        synchronized (Alipay.class) {
            if (sInstance == null) {
                sInstance = new Alipay();
            }
        }
        return sInstance;
    }

    /**
     * 支付宝支付异步回调
     */
    public Alipay listener(JPay.JPayListener jPayListener) {
        this.jPayListener = jPayListener;
        return this;
    }

    /**
     * 启动支付宝支付：PayTask 在后台线程执行，结果回到主线程
     *
     * @param orderInfo 服务端签好名的订单串
     */
    public Alipay startAliPay(final String orderInfo) {
        // The activity is read on the calling thread, before the task is queued.
        final Activity activity = ActivityStackManager.initialized().getCurrentActivity();
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(() -> {
            final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            MainLooper.runOnUiThread(() -> handleResult(result.get("resultStatus"), result.get("memo")));
        });
        return this;
    }

    /**
     * 9000 成功，6001 取消，其余为失败
     */
    private void handleResult(String resultStatus, String memo) {
        // A result that arrives with no listener set is dropped.
        if (null == jPayListener) {
            return;
        }
        if ("9000".equals(resultStatus)) {
            jPayListener.onPaySuccess();
        } else if ("6001".equals(resultStatus)) {
            jPayListener.onPayCancel();
        } else {
            // Any status other than 9000 or 6001 reports PAY_ERROR with the SDK's memo text. That
            // includes null, when the key is absent.
            jPayListener.onPayError(PAY_ERROR, memo);
        }
        //支付回调后 让对象释放，在调用又得重新传入
        jPayListener = null;
    }
}

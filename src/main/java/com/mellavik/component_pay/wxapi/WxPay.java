/*
 * Drives a WeChat payment through one shared WxPay instance. setWxApi must supply the IWXAPI, and
 * listener should register the callback before startWXPay runs. startWXPay checks that the app is
 * installed and recent enough, and reports WX_VERSION_LOW to the listener if it is not; otherwise
 * it fills a PayReq and sends it. The outcome arrives later through handleWxResp, which maps the
 * code to success, cancel or error and then clears the listener, so each payment needs a listener
 * registered again.
 */
package com.mellavik.component_pay.wxapi;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.component_pay.utils.JPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

/**
 * 处理微信支付逻辑
 *
 */

public class WxPay {
    public static final int WX_VERSION_LOW = 1;
    public static final int PAY_PARAMETERS_ERROR = 2;
    public static final int PAY_ERROR = 3;

    private IWXAPI iwxapi;
    private JPay.JPayListener jPayListener;

    private static WxPay sInstance;

    public static WxPay getInstance() {
        synchronized (WxPay.class) {
            if (sInstance == null) {
                sInstance = new WxPay();
            }
        }
        return sInstance;
    }

    /**
     * 微信支付 初始化
     *
     * @param wxapi
     * @return
     */
    public WxPay setWxApi(IWXAPI wxapi) {
        this.iwxapi = wxapi;
        return this;
    }

    /**
     * 微信支付异步回调
     *
     * @param jPayListener
     */
    public void listener(JPay.JPayListener jPayListener) {
        this.jPayListener = jPayListener;
    }

    /**
     * 启动微信支付
     *
     * @param appid
     * @param partnerid
     * @param prepayid
     * @param nonceStr
     * @param timestamp
     * @param sign
     * @param packageValue
     * @return
     */
    public WxPay startWXPay(String appid, String partnerid, String prepayid, String nonceStr, String timestamp, String sign, String packageValue) {
        //判断用户版本
        if (!checkWx()) {
            // With no listener registered, a failed version check returns silently.
            if (null != jPayListener) {
                jPayListener.onPayError(WX_VERSION_LOW, "未安装微信或者微信版本过低");
            }
            return this;
        }
        //开始支付
        final PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timestamp;
        request.sign = sign;
        // iwxapi must already be set through setWxApi, because both checkWx and this send call it;
        // sending only starts the payment, and the result comes back through handleWxResp.
        iwxapi.sendReq(request);//开始支付
        return this;
    }


    /**
     * 处理微信支付回调
     *
     * @param code
     * @param message
     */
    public void handleWxResp(int code, String message) {
        // Without a listener the response is dropped and nothing is cleared.
        if (null == jPayListener) {
            return;
        }
        switch (code) {
            //成功
            case 0:
                jPayListener.onPaySuccess();
                break;
            //取消
            case -2:
                jPayListener.onPayCancel();
                break;
            default:
                // Any code other than 0 or -2 is reported as PAY_ERROR with the given message; for
                // example, code -1 leads to onPayError(PAY_ERROR, message).
                jPayListener.onPayError(PAY_ERROR, message);
                break;
        }
        jPayListener = null;//支付回调后 让对象释放，在调用又得重新传入
    }


    /**
     * 检查微信版本
     *
     * @return
     */
    private boolean checkWx() {
        // 支付所需的最低微信 SDK 版本
        return isWeChatInstalled() && iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * 判断微信是否安装
     *
     * @return
     */
    private boolean isWeChatInstalled() {
        final PackageManager packageManager = BaseApplication.getContext().getPackageManager();// 获取packagemanager
        final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        // Scans every installed package for the WeChat package name; an empty package list gives
        // false.
        for (int i = 0; i < pinfo.size(); i++) {
            final String pn = pinfo.get(i).packageName;
            if (pn.equals("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }
}

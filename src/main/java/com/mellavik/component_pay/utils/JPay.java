/*
 * Holds the one callback interface that payment code reports to: success, cancel, or an error with
 * a code and a message.
 */
package com.mellavik.component_pay.utils;

/**
 * 支付结果回调，微信支付与支付宝共用
 */
public class JPay {

    public interface JPayListener {
        //支付成功
        void onPaySuccess();

        //支付失败
        void onPayError(int error_code, String message);

        //取消了支付
        void onPayCancel();
    }
}

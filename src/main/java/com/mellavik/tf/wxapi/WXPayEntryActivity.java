/*
 * Callback activity for the WeChat SDK: handleIntent parses each incoming intent and calls onReq
 * or onResp. The error code and text of a pay response go to WxPay, and the activity closes after
 * every request or response.
 */
package com.mellavik.tf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mellavik.component_pay.wxapi.WxPay;
import com.mellavik.core.WxManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调页：把微信 SDK 的支付结果交给 WxPay
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In onCreate, any exception from getting the API or handling the intent is printed and
        // the activity stays open.
        try {
            WxManager.getInstance().getWxApi().handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent instead of the one that started the
        // activity.
        setIntent(intent);
        WxManager.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay-type responses reach WxPay; other response types just close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPay.getInstance().handleWxResp(resp.errCode, resp.errStr);
        }
        finish();
    }
}

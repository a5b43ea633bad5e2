/*
 * Opens the payment preview for a web page request. The JSON payload is parsed into a Member and
 * passed to the "/pay/preview" route along with its type as "table". The page gets its callback
 * once that route arrives.
 */
package com.mellavik.core.js;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.component_webview.entity.JsCallback;
import com.mellavik.component_webview.jsbridge.core.BridgeHandler;
import com.mellavik.component_webview.jsbridge.core.CallBackFunction;
import com.mellavik.core.entity.Member;

/**
 * @describe 充值支付
 */
public class PayBridgeHandler extends BridgeHandler {

    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        showPayWindow(context, data, function);
    }

    private void showPayWindow(Context context, String data, CallBackFunction function) {

        Member member = JsonHelper.initialized().getGson().fromJson(data, Member.class);

        ARouter.getInstance().build("/pay/preview").withSerializable("member", member).withString("table", member.type).navigation(context, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {

                // This reply only means the preview page opened; no payment result is passed back
                // from here.
                JsCallback<Object> jsCallback = new JsCallback<>(null);
                function.onCallBack(JsonHelper.initialized().getGson().toJson(jsCallback));

            }
        });
    }
}

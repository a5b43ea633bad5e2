/*
 * Answers the page's request for the user profile. It fetches the profile asynchronously through
 * the provider found at route "/my/provider" and replies through the JS callback with a serialized
 * JsCallback once the request finishes.
 */
package com.mellavik.core.js;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_webview.entity.JsCallback;
import com.mellavik.component_webview.jsbridge.core.BridgeHandler;
import com.mellavik.component_webview.jsbridge.core.CallBackFunction;
import com.mellavik.core.entity.User;
import com.mellavik.core.provider.IUserProvider;

import retrofit2.Call;

/**
 * @describe 获取个人信息
 */
public class MemberBridgeHandler extends BridgeHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        getData(function);
    }

    private void getData(CallBackFunction function) {

        IUserProvider iUserProvider = (IUserProvider) ARouter.getInstance().build("/my/provider").navigation();
        Call<BaseResp<User>> call = iUserProvider.userprofiles();
        // enqueue returns immediately; the reply is sent later from one of the two callbacks
        // below.
        call.enqueue(new IResCallBack<User>() {
            @Override
            public void onSuccess(User data, String msg) {

                // A successful response with no body is still reported as failure, with the fixed
                // message "fail".
                if (data != null) {
                    JsCallback<User> jsCallback = new JsCallback<>(data);
                    function.onCallBack(JsonHelper.initialized().getGson().toJson(jsCallback));
                } else {
                    JsCallback<Object> jsCallback = new JsCallback<>(JsCallback.FAIL, "fail", null);
                    function.onCallBack(JsonHelper.initialized().getGson().toJson(jsCallback));
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The error message is passed through to the page, while the numeric code is not
                // forwarded.
                JsCallback<Object> jsCallback = new JsCallback<>(JsCallback.FAIL, msg, null);
                function.onCallBack(JsonHelper.initialized().getGson().toJson(jsCallback));
            }
        });

    }
}

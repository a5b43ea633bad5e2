/*
 * Submits a risk assessment from the web page. After a login check, the JSON payload is parsed
 * into an EduSolution. Its content, totalpoints and type fields are sent through the provider at
 * "/education/provider", and the result or error goes back to the page as a serialized JsCallback.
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
import com.mellavik.core.entity.EduSolution;
import com.mellavik.core.provider.IEducationProvider;
import com.mellavik.core.utils.UserManager;

import retrofit2.Call;

/**
 * @describe 风险评估测评
 */
public class RiskAssessmentBridgeHandler extends BridgeHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction function) {


        // When logged out, the login page opens through greenChannel, which skips interceptors.
        // The handler then returns without calling function, so the page gets no reply for this
        // call.
        if (!UserManager.isLogin()) {
            ARouter.getInstance().build("/core/login").greenChannel().navigation();
            return;
        }

        EduSolution eduSolution = JsonHelper.initialized().getGson().fromJson(data, EduSolution.class);

        String content = eduSolution.content;
        String totalpoints = eduSolution.totalpoints;

        String type = eduSolution.type;
        submit(content, totalpoints, type, function);


    }

    private void submit(String content, String totalpoints, String type, CallBackFunction function) {


        IEducationProvider iEducationProvider = (IEducationProvider) ARouter.getInstance().build("/education/provider").navigation();
        Call<BaseResp<EduSolution>> call = iEducationProvider.eduAssessment(content, totalpoints, type);
        // The call is asynchronous; the reply comes later from onSuccess or onError.
        call.enqueue(new IResCallBack<EduSolution>() {
            @Override
            public void onSuccess(EduSolution data, String msg) {

                // An empty success body is reported as failure with the message "fail", the same
                // as in MemberBridgeHandler.
                if (data != null) {
                    JsCallback<EduSolution> jsCallback = new JsCallback<>(data);
                    function.onCallBack(JsonHelper.initialized().getGson().toJson(jsCallback));
                } else {
                    JsCallback<Object> jsCallback = new JsCallback<>(JsCallback.FAIL, "fail", null);
                    function.onCallBack(JsonHelper.initialized().getGson().toJson(jsCallback));
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The error text from the request is forwarded, while the numeric code is dropped.
                JsCallback<Object> jsCallback = new JsCallback<>(JsCallback.FAIL, msg, null);
                function.onCallBack(JsonHelper.initialized().getGson().toJson(jsCallback));
            }
        });


    }
}

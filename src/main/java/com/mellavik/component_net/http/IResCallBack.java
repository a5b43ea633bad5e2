/*
 * Adapts a Retrofit callback on BaseResp<T> into two outcomes. onSuccess gets the unwrapped data
 * and message when the HTTP status is 2xx and the body's code is 200; every other case goes to
 * onError. Non-2xx responses are turned into text by RxExceptionUtil, and a 403 also goes to the
 * registered access-denied handler before onError. Transport failures report code -1.
 */
package com.mellavik.component_net.http;

import com.mellavik.base_lib.handler.AccessDeniedHandler;
import com.mellavik.base_lib.handler.ResErrorHandlerHelper;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_net.http.rxjava.RxExceptionUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 请求回调: 成功走 onSuccess, 业务错误、HTTP 错误(错误体见 ErrorResp)和网络异常都走 onError。
 * 401 已由 RetrofitHelper 的 Authenticator 交给 AuthorizationHandler 处理, 仍失败时到这里;
 * 403 先交给 AccessDeniedHandler。
 *
 * @param <T>
 */
public abstract class IResCallBack<T> implements Callback<BaseResp<T>> {

    public abstract void onSuccess(T data, String msg);

    public abstract void onError(int code, String msg);

    @Override
    public void onResponse(Call<BaseResp<T>> call, Response<BaseResp<T>> response) {
        if (response.isSuccessful()) {
            BaseResp<T> body = response.body();
            // A 2xx response can still have no body, for example a 204. It is reported with the
            // HTTP status instead of passing null data to onSuccess.
            if (body == null) {
                onError(response.code(), "响应体为空");
            } else if (body.isSuccess()) {
                onSuccess(body.data, body.message);
            } else {
                onError(body.code, body.message);
            }
            return;
        }
        String msg = RxExceptionUtil.exceptionHandler(new HttpException(response));
        // The handler runs in addition to onError, not instead of it, so the subclass still hears
        // about the 403.
        if (response.code() == 403) {
            AccessDeniedHandler handler = ResErrorHandlerHelper.getInstance().getAccessDeniedHandler();
            if (handler != null) {
                handler.onAccessDenied(msg);
            }
        }
        onError(response.code(), msg);
    }

    @Override
    public void onFailure(Call<BaseResp<T>> call, Throwable t) {
        // -1 marks a failure that has no HTTP status at all.
        onError(-1, RxExceptionUtil.exceptionHandler(t));
    }
}

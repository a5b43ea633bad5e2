/*
 * Turns each wrapped BaseResp emission into one of two callbacks: onSuccess gets its data when
 * isSuccess reports true, and onFailure gets its message otherwise. Stream errors also reach
 * onFailure, as text built by RxExceptionUtil from the throwable. Subscribe and complete events
 * are only logged.
 */
package com.mellavik.component_net.http.rxjava;

import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.component_net.http.model.BaseResp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Rx 回调处理
 *
 * @param <T>
 */
public abstract class BaseResObserver<T> implements Observer<BaseResp<T>> {
    public abstract void onSuccess(T body);

    public abstract void onFailure(String message);

    @Override
    public void onSubscribe(Disposable d) {
        LogHelper.d("onSubscribe: ");
    }

    @Override
    public void onNext(BaseResp<T> t) {
        if (t != null) {
            if (t.isSuccess()) {
                onSuccess(t.data);
            } else {
                onFailure(t.message);
            }
        } else {
            // A null response becomes a fixed failure message instead of an exception.
            onFailure("响应体为空");
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(RxExceptionUtil.exceptionHandler(e));
    }

    @Override
    public void onComplete() {
        LogHelper.d("onComplete: ");
    }
}

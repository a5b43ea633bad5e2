/*
 * Passes each emitted value straight to onSuccess without inspecting it, and turns any stream
 * error into onFailure with text built by RxExceptionUtil; subscribe and complete events are only
 * logged.
 */
package com.mellavik.component_net.http.rxjava;

import com.mellavik.base_lib.logger.LogHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Rest风格
 *
 * @param <T>
 */
public abstract class BaseRestObserver<T> implements Observer<T> {
    public abstract void onSuccess(T body);

    public abstract void onFailure(String message);


    @Override
    public void onSubscribe(Disposable d) {
        LogHelper.d("onSubscribe: ");
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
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

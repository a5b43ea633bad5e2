package com.mellavik.base_lib.mvp;

/**
 * Model虚基类
 */

public interface IBaseModel {
    /**
     * Result callback for a load: onComplete carries the data, onError carries a code and text.
     */
    interface LoadDataListener<T> {
        /**
         * 加载成功
         * @param t 返回数据
         */
        void onComplete(T t);
        /**
         * 加载失败
         * @param errcode        错误码
         * @param errText        错误描述
         */
        void onError(int errcode, String errText);
    }
}

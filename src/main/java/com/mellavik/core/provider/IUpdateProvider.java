/*
 * Declares a version check whose outcome arrives through UpdateCallback rather than as a return
 * value.
 */
package com.mellavik.core.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 升级服务
 */
public interface IUpdateProvider extends IProvider {

    /**
     * 检测升级版本
     */
    void checkVersion(boolean tip, UpdateCallback callback);

    /**
     * 结果回调
     */
    interface UpdateCallback {
        /**
         * Receives the two flags the update flow reports once an update is offered.
         */
        void onUpdate(boolean canDownloadIn4g, boolean isForceDownload);

        void onError(String msg);
    }
}

/*
 * Lazily builds one WeChat API object, registers it with APP_ID on creation, and shares it with
 * all callers. The first getInstance call needs BaseApplication's context to be available.
 */
package com.mellavik.core;

import com.mellavik.base_lib.base.BaseApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信 API 单例:分享、支付与回调(WXEntryActivity)共用一个已注册的 IWXAPI
 */
public class WxManager {

    /**
     * 微信开放平台的应用 AppID(占位,与 UcProviderImp 的 YOUR_APP_ID 同样待配置)
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";

    private static WxManager instance;
    private final IWXAPI mWxApi;

    private WxManager() {
        mWxApi = WXAPIFactory.createWXAPI(BaseApplication.getContext(), APP_ID, true);
        mWxApi.registerApp(APP_ID);
    }

    public static WxManager getInstance() {
        // The lock ensures that concurrent first calls create only one instance.
        synchronized (WxManager.class) {
            if (instance == null) {
                instance = new WxManager();
            }
        }
        return instance;
    }

    public IWXAPI getWxApi() {
        return mWxApi;
    }
}

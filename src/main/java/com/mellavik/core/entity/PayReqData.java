/*
 * Payment request data returned by the server. Gson maps wechat_app onto WechatAppBean with its
 * app-payment parameters, and alipay_app onto a plain string.
 */
package com.mellavik.core.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayReqData implements Serializable {
    @SerializedName("wechat_app")
    public WechatAppBean wechatApp;

    public static class WechatAppBean implements Serializable {
        /**
         * package is a Java keyword, so the JSON key is mapped onto packageValue.
         */
        @SerializedName("package")
        public String packageValue;
        @SerializedName("noncestr")
        public String nonceStr;
        @SerializedName("partnerid")
        public String partnerId;
        @SerializedName("timestamp")
        public long timeStamp;
        public String sign;
        @SerializedName("appid")
        public String appId;
        @SerializedName("prepayid")
        public String prepayId;
    }

    @SerializedName("alipay_app")
    public String aliApp;
}

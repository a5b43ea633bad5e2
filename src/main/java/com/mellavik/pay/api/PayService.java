/*
 * Declares the Retrofit endpoint that fetches the list of payment methods from the v1/payments
 * path.
 */
package com.mellavik.pay.api;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.pay.entity.PayWay;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PayService {

    /**
     * 获取支付方式列表
     */
    @GET("v1/payments")
    Call<BaseResp<List<PayWay>>> payments();
}

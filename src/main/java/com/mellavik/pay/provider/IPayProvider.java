/*
 * Wraps the payment-method request in an ARouter provider interface that returns an unstarted
 * Retrofit call.
 */
package com.mellavik.pay.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.pay.entity.PayWay;

import java.util.List;

import retrofit2.Call;

public interface IPayProvider extends IProvider {

    Call<BaseResp<List<PayWay>>> payments();
}

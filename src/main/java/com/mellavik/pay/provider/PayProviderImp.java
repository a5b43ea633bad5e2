/*
 * Builds the payment-method call from PayService through the shared HTTP helper; init has nothing
 * to set up.
 */
package com.mellavik.pay.provider;

import android.content.Context;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_net.utils.HttpUtils;
import com.mellavik.core.Api;
import com.mellavik.pay.api.PayService;
import com.mellavik.pay.entity.PayWay;

import java.util.List;

import retrofit2.Call;

public class PayProviderImp implements IPayProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public Call<BaseResp<List<PayWay>>> payments() {
        // Each call builds the service anew from Api.BASE_URL() via createAuth and returns the
        // call unstarted, so the caller must enqueue it.
        PayService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), PayService.class);
        return service.payments();
    }
}

/*
 * Implements the order provider by turning each call into an authenticated Retrofit request
 * against Api.BASE_URL() and enqueuing it. Results arrive asynchronously through the supplied
 * IResCallBack rather than as return values.
 */
package com.mellavik.order.provider;

import android.content.Context;

import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_net.utils.HttpUtils;
import com.mellavik.core.Api;
import com.mellavik.core.entity.Order;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.PayReqData;
import com.mellavik.core.provider.IOrderProvider;
import com.mellavik.order.api.OrderService;

import retrofit2.Call;

public class OrderProviderImp implements IOrderProvider {
    @Override
    public void create(int product_id, String method, String table, String money, IResCallBack<PayReqData> resCallBack) {
        OrderService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), OrderService.class);
        Call<BaseResp<PayReqData>> call = service.create(product_id,method,table,money);
        // enqueue returns at once, and the callback is passed straight through as Retrofit's
        // Callback for the BaseResp-wrapped body.
        call.enqueue(resCallBack);
    }

    @Override
    public void list(String status, int page, int page_size, IResCallBack<Page<Order>> resCallBack) {
        OrderService service = HttpUtils.getInstance().createAuth(Api.BASE_URL(), OrderService.class);
        Call<BaseResp<Page<Order>>> call = service.orderList(status,page,page_size);
        call.enqueue(resCallBack);
    }

    /**
     * Needs no setup: the Context is ignored because each request obtains its service itself.
     */
    @Override
    public void init(Context context) {

    }
}

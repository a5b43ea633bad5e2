/*
 * Declares the two Retrofit GET endpoints for orders. One creates an order from a product ID,
 * payment method, table name and amount, and returns payment request data. The other returns one
 * page of the user's orders filtered by a status string. Both hand back an unexecuted Call for the
 * caller to enqueue.
 */
package com.mellavik.order.api;

import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Order;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.PayReqData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OrderService {

    /**
     * 生成订单
     * @param product_id int 充值套餐ID
     * @param method  String 支付方式
     * @param table  String 充值内容的物理表名称
     * @param money  充值金额
     */
    @GET("v1/orders/create")
    public Call<BaseResp<PayReqData>> create(@Query("product_id") int product_id,
                                             @Query("method") String method,
                                             @Query("table") String table,
                                             @Query("money") String money);

    //我的订单列表
    @GET("v1/orders")
    public Call<BaseResp<Page<Order>>> orderList(@Query("status") String status,
                                                 @Query("page") int page,
                                                 @Query("page_size") int page_size);
}
